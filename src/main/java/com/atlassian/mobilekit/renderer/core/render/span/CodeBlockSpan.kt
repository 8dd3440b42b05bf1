/*
 * Paints a code block's background line by line, with a separate gutter drawable for line numbers
 * whose width grows with the digit count of numberLines. The left edge is pushed past leading
 * margins and any text before the span; below Android Q the earliest line drawn is stretched up
 * over the line above.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.text.style.LineBackgroundSpan
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.renderer.nativerenderer.R

class CodeBlockSpan private constructor(
    private val context: Context,
    private val background: Drawable?,
    private val lineNumberBackground: Drawable?,
    private val numberLines: Int
) : LineBackgroundSpan {
    constructor(context: Context, numberLines: Int) : this(
        context,
        context.getDrawable(R.drawable.code_block_bg),
        context.getDrawable(R.drawable.code_linenumbers_bg),
        numberLines)

    /**
     * Smallest line end seen so far, used below Android Q to spot the earliest line drawn.
     */
    private var earliestLineEnd = Int.MAX_VALUE

    @Suppress("LongParameterList", "ComplexMethod")
    override fun drawBackground(
        c: Canvas,
        p: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lnum: Int
    ) {
        // Below Android Q, the earliest drawn line also covers the line above it
        var mutTop = top
        var mutBottom = bottom
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && end <= earliestLineEnd) {
            earliestLineEnd = end
            if ((text as Spanned).getSpanStart(this) < start) {
                // Extends up by one line height, e.g. top 100 and bottom 140 give 60, but only
                // when the span began on an earlier line.
                mutTop -= bottom - mutTop
            }
        }
        var mutableLeft = left
        (text as Spanned).getSpans(start, end, LeadingMarginSpan::class.java).forEach {
            mutableLeft += it.getLeadingMargin(lnum == 0)
        }
        val spanStart = text.getSpanStart(this)
        if (spanStart > start) {
            // On the span's first line, skips the width of the text before spanStart, measured
            // with this line's paint.
            val preTextLength = p.measureText(text.toString(), start, spanStart).toInt()
            mutableLeft += preTextLength
        }

        val codeBlockSpanEnd = text.getSpanEnd(this)

        // When the span runs past this line's last character, the bottom grows by the corner
        // radius.
        if (codeBlockSpanEnd > end - 1) {
            mutBottom += context.getDimenPixels(R.dimen.code_block_corner_radius)
        }

        val textPadding = getLineNumberPadding(context, numberLines)

        background?.run {
            bounds = Rect(mutableLeft + textPadding, mutTop, right, mutBottom)
            draw(c)
        }
        lineNumberBackground?.run {
            bounds = Rect(mutableLeft, mutTop, mutableLeft + textPadding, mutBottom)
            draw(c)
        }
    }
}

internal fun getTextPadding(context: Context, numberLines: Int) : Int {
    return context.getDimenPixels(R.dimen.plate_padding_top) + getLineNumberPadding(context, numberLines)
}

/**
 * Base padding plus a per-digit step: 120 lines has 3 digits, so three steps are added.
 */
internal fun getLineNumberPadding(context: Context, lines: Int): Int {
    return context.getDimenPixels(R.dimen.line_number_padding) + context.getDimenPixels(R.dimen.line_number_padding_per_character) * lines.toString().count()
}
