/*
 * Replaces a text range with a drawable: getSize reserves a square icon's width plus padding and
 * keeps the text's font metrics, so the line height does not change; draw places the square from
 * ascent to descent at x.
 */
package com.atlassian.mobilekit.renderer.core.render.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * The icon in front of a smart link's title, drawn square at the text's height in place of the
 * character it covers.
 */
class InlineSmartCardIconSpan(context: Context, private val icon: Drawable) : ReplacementSpan() {

    private val padding = context.getDimenPixels(R.dimen.smart_link_icon_padding)

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val metrics = paint.fontMetricsInt
        fm?.let {
            it.ascent = metrics.ascent
            it.descent = metrics.descent
            it.top = metrics.top
            it.bottom = metrics.bottom
        }
        // With ascent -30 and descent 8 the icon side is 38, so the span takes 38 plus padding.
        return iconSize(paint) + padding
    }

    private fun iconSize(paint: Paint): Int = paint.fontMetricsInt.let { it.descent - it.ascent }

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
        val size = iconSize(paint)
        // ascent is negative, so the icon's top lies above the baseline y.
        val iconTop = y + paint.fontMetricsInt.ascent
        icon.setBounds(x.toInt(), iconTop, x.toInt() + size, iconTop + size)
        icon.draw(canvas)
    }
}
