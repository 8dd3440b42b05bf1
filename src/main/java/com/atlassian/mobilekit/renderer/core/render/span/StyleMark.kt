/*
 * StyleSpan draws the style; appendMarks turns the same style value into marks.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.graphics.Typeface
import android.text.style.StyleSpan
import com.atlassian.mobilekit.adf.builder.TextBuilder
import com.atlassian.mobilekit.module.editor.content.MarkType

/**
 * Bold and/or italic text, written back as "strong" and "em" marks.
 */
class StyleMark(style: Int) : StyleSpan(style), MarkSpan {
    override fun appendMarks(textBuilder: TextBuilder<*>) {
        // BOLD_ITALIC passes both checks and adds STRONG then EM; NORMAL adds none.
        if (style == Typeface.BOLD || style == Typeface.BOLD_ITALIC) {
            textBuilder.withMark(MarkType.STRONG)
        }
        if (style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC) {
            textBuilder.withMark(MarkType.EM)
        }
    }
}
