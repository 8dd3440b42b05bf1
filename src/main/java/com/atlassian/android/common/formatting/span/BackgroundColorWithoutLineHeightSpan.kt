/*
 * Draws its text over a filled rectangle whose height is fixed at textSize rather than taken from
 * the line. getSize reports the text's own width and font metrics, so layout is the same as for
 * plain text. draw then paints the rectangle and the text with the same Paint.
 */
package com.atlassian.android.common.formatting.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/**
 * Highlights text with a background [textSize] pixels tall, centred on the text, instead of one
 * as tall as the line (which grows with line spacing and neighbouring spans).
 */
class BackgroundColorWithoutLineHeightSpan(
    @ColorInt private val bgColor: Int,
    private val textSize: Int
) : ReplacementSpan() {

    /**
     * Reused on every draw, so drawing allocates nothing.
     */
    private val rect = RectF()

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let { paint.getFontMetricsInt(it) }
        return paint.measureText(text, start, end).roundToInt()
    }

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
        // The paint is shared with text layout, so its colour is saved here and put back before
        // the text is drawn.
        val textColor = paint.color
        val fm = paint.fontMetrics
        // The middle of the glyphs: the baseline moved by the mean of ascent (negative) and
        // descent.
        val centre = y + (fm.ascent + fm.descent) / 2f
        // With textSize 40, ascent -30, descent 10 and baseline 100, the centre is 90 and the
        // rectangle runs from 70 to 110.
        rect.set(x, centre - textSize / 2f, x + paint.measureText(text, start, end), centre + textSize / 2f)
        paint.color = bgColor
        canvas.drawRect(rect, paint)
        paint.color = textColor
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
    }
}
