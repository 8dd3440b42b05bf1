/*
 * Inline code span: it sets a monospace typeface at 86% size and draws a rounded background
 * through BackgroundDrawHelper. Line callbacks are stored as Position entries and drawn together
 * once the span's last line arrives, unless a PlateSpan covers that line; then the entries wait
 * for the three-argument drawBackground from HasBackgroundSpan. Every flush clears the list.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.Spanned
import android.text.TextPaint
import android.text.style.LineBackgroundSpan
import android.text.style.RelativeSizeSpan
import android.text.style.TypefaceSpan
import com.atlassian.mobilekit.adf.builder.TextBuilder
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.module.renderer.core.HasBackgroundSpan
import com.atlassian.mobilekit.module.renderer.core.PlateSpan
import com.atlassian.mobilekit.renderer.nativerenderer.R
import kotlin.math.min

class CodeMarkSpan(context: Context) : TypefaceSpan("monospace"), LineBackgroundSpan, MarkSpan,
    HasBackgroundSpan {


    /**
     * Snapshot of one drawBackground callback, replayed later through the helper.
     */
    private data class Position(
        val left: Int,
        val right: Int,
        val top: Int,
        val baseline: Int,
        val bottom: Int,
        val start: Int,
        val end: Int,
        val spanStart: Int,
        val spanEnd: Int,
        val lineNo: Int
    )

    private val backgroundDrawHelper = BackgroundDrawHelper(
        context,
        context.getDimenPixels(R.dimen.code_mark_corner_radius),
        context.getColorFromAttributes(R.attr.editorCoreCodeblockBackground)
    )
    private val relativeSizeSpan = RelativeSizeSpan(0.86f)
    /**
     * Pending line positions; filled per line and emptied only by the three-argument
     * drawBackground.
     */
    private val blocks = ArrayList<Position>()

    @Suppress("LongParameterList")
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
        val spannedText = text as Spanned
        val spanEnd = spannedText.getSpanEnd(this)
        val spanStart = spannedText.getSpanStart(this)
        /**
         * Caps the line end at spanEnd, so the last-line check below is true once this line
         * reaches the span's end.
         */
        val leftMove = min(spanEnd, end)
        val newlnum = if (lnum > 0 && spanStart == start) 0 else lnum

        val position = Position(
            left,
            right,
            top,
            baseline,
            bottom,
            start,
            end,
            spanStart,
            spanEnd,
            newlnum
        )
        blocks.add(position)

        if (isTheLastLineForSpan(spannedText, spanEnd, leftMove)) {
            // Under a PlateSpan the positions stay stored until the three-argument drawBackground
            // is called.
            val plateSpans = spannedText.getSpans(start, end, PlateSpan::class.java)
            if (plateSpans.isEmpty()) {
                drawBackground(c, p, text)
            }
        }
    }

    override fun drawBackground(canvas: Canvas, paint: Paint, text: CharSequence) {
        blocks.run {
            forEach {
                backgroundDrawHelper.drawBackground(
                    canvas,
                    paint,
                    it.left,
                    it.right,
                    it.top,
                    it.baseline,
                    it.bottom,
                    text,
                    it.start,
                    it.end,
                    it.spanStart,
                    it.spanEnd,
                    it.lineNo
                )
            }
            clear()
        }
    }

    /**
     * True when the span ends at end, or when only newline characters lie between spanEnd and end.
     */
    private fun isTheLastLineForSpan(text: Spanned, spanEnd: Int, end: Int): Boolean {
        if (spanEnd == end) {
            return true
        }
        if (spanEnd > end) {
            return false
        }
        for (i in spanEnd until end) {
            if (text[i] != '\n') {
                return false
            }
        }
        return true
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Shrinks the text size on top of the monospace typeface set by super; updateMeasureState
        // below does the same for measuring.
        relativeSizeSpan.updateDrawState(ds) //apply to delegate only
    }

    override fun updateMeasureState(paint: TextPaint) {
        super.updateMeasureState(paint)
        relativeSizeSpan.updateMeasureState(paint) //apply to delegate only
    }

    override fun appendMarks(textBuilder: TextBuilder<*>) {
        textBuilder.withMark(MarkType.CODE)
    }
}
