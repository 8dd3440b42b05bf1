/*
 * end adds paragraph-level spans over the node's recorded range after the base render has written
 * the inline children. Marks other than alignment and indentation add nothing.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.text.Editable
import android.text.Layout
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.LeadingMarginSpan

import com.atlassian.mobilekit.androidextensions.dpToPx
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * A line of inline content. The block marks of the node are applied over it: "alignment" (center
 * or end) and "indentation" (level 1 to 6, one indent step per level).
 */
open class ParagraphRender(config: BaseRenderer) : TypeRender(config) {

    override fun isBlockContainer(): Boolean = false

    override fun end(out: Editable, content: Content) {
        super.end(out, content)
        if (end <= start) return
        content.marks?.forEach { mark ->
            when (mark.type) {
                // Values other than center, end or right, such as start, add no span, so the text
                // keeps its default alignment.
                MarkType.ALIGNMENT -> alignment(mark.attrs?.get("align")?.toString())?.let {
                    out.setSpan(AlignmentSpan.Standard(it), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                MarkType.INDENTATION -> {
                    // Parsing through Double reads both "2" and "2.0", and a missing or unreadable
                    // level gives 0 and no span. Level 3 gives a margin of three 24dp steps, or
                    // 72dp in pixels.
                    val level = mark.attrs?.get("level")?.toString()?.toDoubleOrNull()?.toInt() ?: 0
                    if (level > 0) {
                        val step = renderer.context.dpToPx(INDENT_STEP_DP)
                        out.setSpan(LeadingMarginSpan.Standard(level * step), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                else -> Unit
            }
        }
    }

    private fun alignment(align: String?): Layout.Alignment? = when (align) {
        "center" -> Layout.Alignment.ALIGN_CENTER
        "end", "right" -> Layout.Alignment.ALIGN_OPPOSITE
        else -> null
    }

    companion object {
        private const val INDENT_STEP_DP = 24
    }
}
