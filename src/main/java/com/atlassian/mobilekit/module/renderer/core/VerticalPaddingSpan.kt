/*
 * Pads a block by stretching the font metrics of just one of its lines. That line is chosen from
 * the span's own bounds each time a line's height is measured.
 */
package com.atlassian.mobilekit.module.renderer.core

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan

/**
 * Adds [paddingPx] above the first line of the span when [addTopMargin] is true, otherwise below
 * its last line.
 */
class VerticalPaddingSpan(private val paddingPx: Int, private val addTopMargin: Boolean) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        spanstartv: Int,
        lineHeight: Int,
        fm: Paint.FontMetricsInt
    ) {
        val spanned = text as? Spanned ?: return
        val spanStart = spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)
        if (addTopMargin) {
            // The coercion lets an empty line, where start equals end, still count as the first
            // line when the span starts on it.
            if (start <= spanStart && spanStart < end.coerceAtLeast(start + 1)) {
                // Ascent and top are negative above the baseline, so subtracting makes the line
                // grow upward.
                fm.ascent -= paddingPx
                fm.top -= paddingPx
            }
        } else {
            if (start < spanEnd && spanEnd <= end) {
                fm.descent += paddingPx
                fm.bottom += paddingPx
            }
        }
    }
}
