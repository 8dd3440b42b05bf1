/*
 * Draws a line number where a character was: the span is getTextPadding wide, and the number, in
 * the theme's line-number colour, ends inside a gutter of getLineNumberPadding width.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * The number of a code block line, drawn right-aligned in the gutter in place of the space that
 * starts the line. It takes the gutter's width plus the plate padding, so the code starts clear of
 * the gutter; [lineCount] sets how wide the gutter is.
 */
class LineNumberSpan(private val context: Context, private val lineNumber: Int, private val lineCount: Int) : ReplacementSpan() {

    private val color = context.getColorFromAttributes(R.attr.rendererCodeLineNumber)

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        getTextPadding(context, lineCount)

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val number = lineNumber.toString()
        val gutter = getLineNumberPadding(context, lineCount)
        // The paint is shared with the surrounding text, so its colour and alignment are restored
        // below.
        val originalColor = paint.color
        val originalAlign = paint.textAlign
        paint.color = color
        paint.textAlign = Paint.Align.LEFT
        val width = paint.measureText(number)
        // Centres a run of zeros as long as the largest number: lineCount 120 measures "000"; with
        // a 60-pixel gutter and 30 pixels for "000", padding is 15.
        val padding = (gutter - paint.measureText("0".repeat(lineCount.toString().length))) / 2
        // With LEFT alignment x is the text's left edge, so the number ends at gutter minus
        // padding: "7" and "120" end at the same x.
        canvas.drawText(number, x + gutter - padding - width, y.toFloat(), paint)
        paint.color = originalColor
        paint.textAlign = originalAlign
    }
}
