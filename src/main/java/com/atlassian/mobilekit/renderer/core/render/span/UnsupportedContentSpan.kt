/*
 * Draws a fixed label in place of the spanned characters, inside a rounded box with a filled
 * background and a dashed outline. getSize tells the layout how much width to reserve, and draw
 * paints the box and then the label with the line's own paint. Both take their width from
 * measureWidth with the paint they are given, so the reserved space and the drawn box stay in
 * step.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.renderer.nativerenderer.R
import kotlin.math.max
import kotlin.math.min

class UnsupportedContentSpan(
    context: Context,
    private val displayText: String
) : ReplacementSpan() {

    private val padding: Float =
        context.resources.getDimensionPixelSize(R.dimen.unsupported_padding).toFloat()

    private val radius: Float =
        context.resources.getDimensionPixelSize(R.dimen.unsupported_radius).toFloat()

    private val rectangleStrokePaint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        val dimen = context.resources.getDimensionPixelSize(R.dimen.unsupported_stroke)
        strokeWidth = dimen.toFloat()
        // Dashes are 10px on and 10px off, starting at phase 0.
        pathEffect = DashPathEffect(floatArrayOf(10F, 10F), 0F)
        color = context.getColorFromAttributes(R.attr.rendererCoreUnsupportedContentDashedLine)
    }

    private val rectangleBackgroundPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
        color = context.getColorFromAttributes(R.attr.rendererCoreDateBackground)
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The reserved width has four paddings: two come from measureWidth and two more are added
        // here. For example, a 40px label with a padding of 4 gives 48 + 8 = 56. fm is left
        // untouched, so the line height comes from the surrounding text.
        return (measureWidth(paint) + 2 * padding).toInt()
    }

    private fun measureWidth(paint: Paint): Float {
        return paint.measureText(displayText) + 2 * padding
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
        val fontMetrics = paint.fontMetrics
        // The box runs from x + padding to x + padding + label width + 2·padding, which leaves one
        // padding free on each side of the reserved width. The top and bottom are the font's
        // ascent and descent widened by the padding, then clamped to the line's top and bottom.
        val rect = RectF(
            x + padding,
            max(fontMetrics.ascent + y - padding, top.toFloat()),
            x + measureWidth(paint) + padding,
            min(fontMetrics.descent + y + padding, bottom.toFloat())
        )

        drawBackground(canvas, rect)
        // The label starts 2·padding after x: one padding of outer gap plus one of inner gap
        // inside the box.
        canvas.drawText(displayText, x + 2 * padding, y.toFloat(), paint)
    }

    fun drawBackground(canvas: Canvas, rect: RectF) {
        // The fill is drawn before the stroke so that the dashed outline stays visible on top of
        // it.
        canvas.drawRoundRect(rect, radius, radius, rectangleBackgroundPaint)
        canvas.drawRoundRect(rect, radius, radius, rectangleStrokePaint)
    }
}
