/*
 * The platform underline span does the drawing; appendMarks only adds the UNDERLINE mark to the
 * given TextBuilder.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.text.style.UnderlineSpan
import com.atlassian.mobilekit.adf.builder.TextBuilder
import com.atlassian.mobilekit.module.editor.content.MarkType

/**
 * Underlined text, written back as an "underline" mark.
 */
class UnderlineMark : UnderlineSpan(), MarkSpan {
    override fun appendMarks(textBuilder: TextBuilder<*>) {
        textBuilder.withMark(MarkType.UNDERLINE)
    }
}
