/*
 * Drawing comes from the platform strikethrough span; appendMarks adds STRIKE to whatever
 * TextBuilder it is given.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.text.style.StrikethroughSpan
import com.atlassian.mobilekit.adf.builder.TextBuilder
import com.atlassian.mobilekit.module.editor.content.MarkType

/**
 * Struck-through text, written back as a "strike" mark.
 */
class StrikethroughMark : StrikethroughSpan(), MarkSpan {
    override fun appendMarks(textBuilder: TextBuilder<*>) {
        textBuilder.withMark(MarkType.STRIKE)
    }
}
