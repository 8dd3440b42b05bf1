/*
 * Draws rounded backgrounds behind inline code text, one line per call, from line geometry passed
 * in by a LineBackgroundSpan. drawBackground lays out the line alone to find where the span starts
 * and ends on it, then draws a rect around the baseline, scaled by any RelativeSizeSpan. Below
 * Android Q it first redraws the line above through drawMissingLine, which lays out the whole text
 * to find that line and calls back into drawBackground. missingDrawingLine and
 * shouldDrawMissingLine keep state across calls.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.RelativeSizeSpan
import com.atlassian.mobilekit.androidextensions.dpToPx
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.renderer.nativerenderer.R
import kotlin.math.max
import kotlin.math.min

internal class BackgroundDrawHelper(
    context: Context,
    private val cornerRadius: Int,
    private val backgroundColor: Int
) {
    private val horizontalPadding = context.getDimenPixels(R.dimen.code_mark_horizontal_padding)
    private val paddingTop = context.getDimenPixels(R.dimen.code_mark_top).toFloat()
    private val paddingBottom = context.getDimenPixels(R.dimen.code_mark_bottom).toFloat()
    private val lineMargin = context.getDimenPixels(R.dimen.text_content_margin)
    /**
     * Added to the baseline of the recovered previous line in drawMissingLine.
     */
    private val baselineCorrection = context.dpToPx(2)

    private val backgroundBounds = RectF()
    private val textPaint = TextPaint()
    /**
     * Index of the previous line last recovered by drawMissingLine; NO_LINE until the first
     * recovery.
     */
    private var missingDrawingLine = NO_LINE
    private var shouldDrawMissingLine = true // True by default, switched off once line 0 is drawn

    @Suppress("LongParameterList")
    fun drawBackground(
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
        spanStart: Int,
        spanEnd: Int,
        lineNo: Int
    ) {
        textPaint.set(paint)
        // Scale comes from the first RelativeSizeSpan anywhere in the text, not only on this line;
        // with none it is 1, and a 0.86 span shrinks the vertical padding to 86%.
        val relativeSizeSpans = (text as Spanned).getSpans(0, text.length, RelativeSizeSpan::class.java)
        val relativeSizeSpan = relativeSizeSpans.firstOrNull()
        val scale = relativeSizeSpan?.sizeChange?.plus(0F) ?: 1F
        if (lineNo == 0) {
            // Drawing from the first line means no previous line needs to be drawn
            shouldDrawMissingLine = false
        }
        if (shouldDrawMissingLine && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Android Q, the background of the previous line is drawn here as well
            drawMissingLine(
                canvas,
                right,
                text,
                start,
                spanStart,
                spanEnd,
                top,
                bottom,
                lineNo
            )
        }
        val startOffset = if (spanStart > start) spanStart else start
        val endOffset = if (start + 1 > spanEnd || end <= spanEnd) end else spanEnd
        // Lays out only this line's text to read horizontal offsets, which are then padded outward
        // and clamped to left and right.
        val newLine = StaticLayout.Builder.obtain(
            text,
            start,
            end,
            textPaint,
            right - left
        )
            .setLineSpacing(0.0f, 1.40f)
            .setIncludePad(false)
            .build()
        val actualLeft = max(newLine.getPrimaryHorizontal(startOffset) - horizontalPadding, left.toFloat())
        val actualRight = min(newLine.getPrimaryHorizontal(endOffset) + horizontalPadding, right.toFloat())

        // Height is set from the baseline, not from top and bottom, so lines with different
        // spacing get the same padding.
        backgroundBounds.set(
            actualLeft,
            baseline - paddingTop * scale,
            actualRight,
            baseline + paddingBottom * scale
        )

        // textPaint is a copy of the caller's paint, so recolouring it leaves the caller's text
        // colour alone.
        textPaint.color = backgroundColor

        canvas.drawRoundRect(backgroundBounds, cornerRadius.toFloat(), cornerRadius.toFloat(), textPaint)
    }

    @Suppress("LongParameterList")
    private fun drawMissingLine(
        canvas: Canvas,
        right: Int,
        text: CharSequence,
        start: Int,
        spanStart: Int,
        spanEnd: Int,
        top: Int,
        bottom: Int,
        lineNo: Int
    ) {
        // Goes on only for the first line found past the span start, or for the line right after
        // the recovered one; otherwise nothing is drawn.
        if (!((missingDrawingLine == NO_LINE && start > spanStart) || lineNo == missingDrawingLine + 1)) {
            return
        }
        // The nested drawBackground gets lineNo equal to missingDrawingLine, which fails the check
        // above, so recovery never goes deeper than one line.
        missingDrawingLine = lineNo - 1

        val layout = StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            textPaint,
            right
        )
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0.0f, 1.40f)
            .setIncludePad(false)
            .build()

        // Top is taken as one line height plus the line margin above this line; the baseline comes
        // from the full layout.
        drawBackground(
            canvas, textPaint,
            layout.getLineLeft(missingDrawingLine).toInt(),
            layout.getLineRight(missingDrawingLine).toInt(),
            top - (bottom - top) - lineMargin, // The line margin is subtracted as well
            layout.getLineBaseline(missingDrawingLine) + baselineCorrection,
            top,
            text,
            layout.getLineStart(missingDrawingLine),
            layout.getLineEnd(missingDrawingLine),
            spanStart,
            spanEnd,
            missingDrawingLine
        )
    }

    companion object {
        private const val NO_LINE = -1
    }
}
