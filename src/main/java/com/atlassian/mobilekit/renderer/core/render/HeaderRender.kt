/*
 * Renders a heading as a paragraph, then styles the paragraph's whole output with a size span and
 * a bold span once it is closed.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * A heading: bold, and sized by its "level" attr (1 is the largest, 6 the smallest; a missing or
 * unknown level counts as 1).
 */
class HeaderRender(config: BaseRenderer) : ParagraphRender(config) {

    override fun end(out: Editable, content: Content) {
        super.end(out, content)
        // An empty heading gets no spans.
        if (end <= start) return
        // The level may be stored as "2" or as "2.0"; anything that is not a number falls back to
        // 1.
        val level = Content.getAttrOrNull(content, Content.ATTR_LEVEL)?.toDoubleOrNull()?.toInt() ?: 1
        // Level 3 gives SIZES[2], which is 1.29; level 0 or level 7 falls outside the array and
        // gets 1.71.
        val size = SIZES.getOrElse(level - 1) { SIZES[0] }
        out.setSpan(RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        out.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        private val SIZES = floatArrayOf(1.71f, 1.43f, 1.29f, 1.14f, 1.0f, 0.86f)
    }
}
