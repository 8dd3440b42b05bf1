/*
 * Draws a block's plate and its icon from two text callbacks that run once per line. The
 * leading-margin callback reserves the same width on every line and draws the icon only on the
 * first line. The background callback carries the plate's top from its first line to its last in a
 * field. On the last line it paints the whole rectangle once, lets a subclass adjust it, and then
 * has the contained background spans draw.
 */
package com.atlassian.mobilekit.module.renderer.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import androidx.annotation.DimenRes

/**
 * A rounded plate behind a block (a task or a decision), with an icon in the leading margin of its
 * first line. Subclasses move the plate's edges in [onAdjustBounds]. Spans with their own
 * background ([HasBackgroundSpan]) are drawn on top of the plate.
 */
open class PlateSpan(
    private val context: Context?,
    private val background: Drawable?,
    private val icon: Drawable?
) : LineBackgroundSpan, LeadingMarginSpan {

    private val iconSize = dpToPx(context, R.dimen.plate_ic_size)
    private val iconPadding = dpToPx(context, R.dimen.plate_icon_padding)
    private val bounds = Rect()
    /**
     * The top of the plate being drawn, carried between per-line calls; NO_TOP means no plate is
     * open.
     */
    private var plateTop = NO_TOP

    /**
     * The width is the same on every line, so wrapped lines stay aligned under the first. For
     * example, a 24 px icon with 8 px padding reserves 40 px.
     */
    override fun getLeadingMargin(first: Boolean): Int = iconSize + 2 * iconPadding

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        val spanned = text as? Spanned ?: return
        val drawable = icon ?: return
        // Only the line the plate starts on gets the icon
        if (spanned.getSpanStart(this) != start) return
        // In right-to-left text, x is the margin's right edge, so the icon is placed to its left.
        val left = if (dir >= 0) x + iconPadding else x - iconPadding - iconSize
        // Centres the icon in the line: a line from 0 to 40 with a 24 px icon gives an icon top of
        // 8.
        val iconTop = top + ((bottom - top) - iconSize) / 2
        drawable.setBounds(left, iconTop, left + iconSize, iconTop + iconSize)
        drawable.draw(c)
    }

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        val spanned = text as? Spanned ?: return
        val spanStart = spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)
        if (spanStart < 0) return
        // Lines come top to bottom: the plate's top is remembered on its first line and the plate
        // is drawn once, on its last line
        if (plateTop == NO_TOP || spanStart in start until end) {
            plateTop = top
        }
        val lastLine = spanEnd in (start + 1)..end || end >= text.length
        if (!lastLine) return
        bounds.set(left, plateTop, right, bottom)
        // Cleared so that the next plate, or the next drawing pass, opens afresh.
        plateTop = NO_TOP
        onAdjustBounds(bounds)
        background?.let {
            it.bounds = bounds
            it.draw(canvas)
        }
        // Only spans that overlap this plate's own range are asked to draw.
        spanned.getSpans(spanStart, spanEnd, HasBackgroundSpan::class.java).forEach {
            it.drawBackground(canvas, paint, text)
        }
    }

    /**
     * Called with the plate's rectangle (the full width of its lines) before it is drawn; the base
     * plate keeps it as it is.
     */
    open fun onAdjustBounds(bounds: Rect) {
    }

    companion object {
        private const val NO_TOP = Int.MIN_VALUE

        /**
         * The size of a dimension resource in pixels; 0 without a context.
         */
        @JvmStatic
        fun dpToPx(context: Context?, @DimenRes dimenRes: Int): Int =
            context?.resources?.getDimensionPixelSize(dimenRes) ?: 0
    }
}
