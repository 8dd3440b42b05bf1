/*
 * Draws its text range as a rounded, coloured lozenge, with colours, padding, corner ratio,
 * typeface and truncation read from a LozengeConfig once, at construction. getSize widens the font
 * metrics by the padding and reports the text width plus horizontal insets, capped by
 * maxWidthProvider. draw recomputes those insets from the paint and may ellipsize the label. It
 * then fills the background, strokes a border when its colour differs from the fill, and draws the
 * text. setPressed only sets the flag that picks the pressed background on the next draw.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.text.style.UpdateAppearance

abstract class LozengeSpan(
    context: Context,
    config: LozengeConfig,
) : ReplacementSpan(), UpdateAppearance, ClickableSpan {
    private val radiusRatio: Float
    private val effectiveRadiusFactor: Float
    private val typeface: Typeface
    private val truncation: TextUtils.TruncateAt?
    private val bgRect: RectF
    private var isPressed = false
    private val bgColor = config.getBackgroundColor(context)
    private val bgColorPressed = config.getBackgroundPressedColor(context)
    private val textColor = config.getTextColor(context)
    private val borderColor = config.getBorderColor(context)
    private val paddingPx: Int
    /**
     * With this default, getSize returns the full measured width.
     */
    private var maxWidthProvider: (() -> Int) = { Int.MAX_VALUE }
    /**
     * Any other behaviour maps to null, which turns off ellipsizing in draw.
     */
    private fun mapTruncation(truncationBehaviour: LozengeConfig.TruncationBehaviour) = when (truncationBehaviour) {
        LozengeConfig.TruncationBehaviour.START -> TextUtils.TruncateAt.START
        LozengeConfig.TruncationBehaviour.MIDDLE -> TextUtils.TruncateAt.MIDDLE
        LozengeConfig.TruncationBehaviour.END -> TextUtils.TruncateAt.END
        else -> null
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        fm?.let {
            paint.getFontMetricsInt(fm)
            // Padding is added above the ascent and below the descent and bottom, so the line is
            // tall enough for the background.
            fm.ascent -= paddingPx
            fm.descent += paddingPx
            fm.bottom += paddingPx
        }
        val fullTextWidth = Math.round(measureText(paint, text, start, end))
        return fullTextWidth.coerceAtMost(maxWidthProvider.invoke())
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
        paint: Paint,
    ) {
        paint.typeface = typeface
        val fm = paint.fontMetrics
        val _top = fm.top
        val _bottom = fm.descent + paddingPx
        // The radius scales with the height; for example, top -20, descent 5, padding 4 and ratio
        // 0.5 give (9 + 20) * 0.5 = 14.5.
        val radius = (_bottom - _top) * radiusRatio
        val label = if (truncation != null) {
            val s = text.toString().substring(startIndex = start, endIndex = end)
            // The available width is the provider's maximum minus x and both horizontal insets.
            val truncatedText = TextUtils.ellipsize(
                s,
                paint as TextPaint,
                maxWidthProvider.invoke() - x - (radius * effectiveRadiusFactor * 2),
                truncation,
            )
            truncatedText.toString()
        } else {
            text.toString().substring(startIndex = start, endIndex = end)
        }
        bgRect.set(x, y + _top, x + measureText(paint, label, 0, label.length), y + _bottom)
        paint.color = if (isPressed) bgColorPressed else bgColor
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(bgRect, radius, radius, paint)

        // The border is stroked over the fill only when its colour differs from the background and
        // bottom is non-zero.
        if (borderColor != bgColor && bottom != 0) {
            paint.style = Paint.Style.STROKE
            paint.color = borderColor
            canvas.drawRoundRect(bgRect, radius, radius, paint)
        }

        paint.style = Paint.Style.FILL
        paint.color = textColor

        // The text starts one inset in from the left edge, on baseline y.
        canvas.drawText(label, x + radius * effectiveRadiusFactor, y.toFloat(), paint)
    }

    override fun setPressed(isPressed: Boolean) {
        this.isPressed = isPressed
    }

    private fun measureText(paint: Paint, text: CharSequence, start: Int, end: Int): Float {
        val _fm = paint.fontMetrics
        val _top = _fm.top
        val _bottom = _fm.descent + paddingPx
        val radius = (_bottom - _top) * radiusRatio
        // Each side gets radius times effectiveRadiusFactor.
        return paint.measureText(text, start, end) + radius * effectiveRadiusFactor * 2
    }

    init {
        radiusRatio = config.radiusRatio()
        effectiveRadiusFactor = config.effectiveRadiusFactor()
        typeface = config.typeface()
        truncation = mapTruncation(config.truncationBehaviour())
        bgRect = RectF()
        paddingPx = config.getPaddingPx(context)
    }
}
