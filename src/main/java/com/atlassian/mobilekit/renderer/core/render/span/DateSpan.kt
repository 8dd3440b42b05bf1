/*
 * Draws a date as a rounded coloured pill in place of its text, with overdue dates using their own
 * background and text colours; tapping shows fullDateText in a short Toast.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.Toast
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableSpan
import com.atlassian.mobilekit.renderer.nativerenderer.R

class DateSpan(context: Context, isOverDue: Boolean, private val displayText: String, private val fullDateText: String) : ReplacementSpan(), ClickableSpan {

    private val padding: Float = context.resources.getDimensionPixelSize(R.dimen.date_padding_small).toFloat()
    private val radius = padding
    private val backgroundColor: Int = context.getColorFromAttributes(
        if (isOverDue) R.attr.rendererCoreDateOverdueBackground else R.attr.rendererCoreDateBackground)
    private val dateTextColor: Int = context.getColorFromAttributes(
        if (isOverDue) R.attr.rendererCoreDateOverdueTextColor else R.attr.contentCoreTextBody)

    override fun onClick(widget: View) {
        Toast.makeText(widget.context, fullDateText, Toast.LENGTH_SHORT).show()
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reserves the text width plus four paddings: text 50 px with padding 4 gives measureWidth
        // 58 and a size of 66.
        return (measureWidth(paint) + 2 * padding).toInt()
    }

    private fun measureWidth(paint: Paint): Int {
        return (paint.measureText(displayText) + 2 * padding).toInt()
    }

    @Suppress("LongParameterList")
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
        val originColor = paint.color

        paint.color = backgroundColor
        // The pill starts one padding in and is measureWidth wide, running from ascent to descent
        // around the baseline y.
        canvas.drawRoundRect(
            x + padding,
            y + fontMetrics.ascent,
            x + measureWidth(paint) + padding,
            y + fontMetrics.descent,
            radius,
            radius,
            paint
        )
        paint.color = dateTextColor
        // Text sits two paddings in, so one padding lies inside the pill on each side of it.
        canvas.drawText(text, start, end, x + 2 * padding, y.toFloat(), paint)
        // Restores the colour because the paint is passed in by the caller.
        paint.color = originColor
    }
}
