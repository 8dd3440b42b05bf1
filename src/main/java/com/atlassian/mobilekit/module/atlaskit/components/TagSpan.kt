/*
 * Draws a span's text as a tag chip made of a GradientDrawable background, an optional start icon
 * (placed after the text in RTL) and the text, all taken from fields the caller sets beforehand.
 * getSize reports the chip's width to the text layout, and draw paints it with the same padding,
 * margin and icon sizes; both apply fixedTextSize to the paint so they agree.
 */
package com.atlassian.mobilekit.module.atlaskit.components

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.style.ReplacementSpan

open class TagSpan() : ReplacementSpan() {
  private val bgRect: Rect = Rect()
  protected val tagBackground: GradientDrawable = GradientDrawable()
  var isFocused: Boolean = false
  protected var tagText: String = ""
  var fixedTextSize: Float = 0F
  var borderWidth: Int = 0
  var tagHeight: Int = 0
  var horizontalMargin: Int = 0
  var horizontalPadding: Int = 0
  var textColor: Int = 0
  var startDrawableSize: Int = 0
  var startDrawable: Drawable? = null
  var startDrawablePadding: Int = 0
  var tagId: String = ""
    private set
  var isRtl: Boolean = false
  var refreshListener: ((TagSpan) -> Unit)? = null


  override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
    // The width is the measured text plus padding and margin on both sides, the icon and its
    // padding, and two border widths. For example, text 40, padding 8, margin 4, icon 16+4 and
    // border 2 give 40+24+20+4 = 88.
    paint.textSize = fixedTextSize
    return Math.round(measureText(paint, tagText, 0, tagText.length)) + 2 * borderWidth
  }

  override fun draw(
    canvas: Canvas, sentence: CharSequence?, start: Int, end: Int, xAxis: Float,
    top: Int, y: Int, bottom: Int, paint: Paint
  ) {
    paint.style = Paint.Style.FILL
    paint.color = textColor
    paint.textSize = fixedTextSize

    val textWidth = paint.measureText(tagText, 0, tagText.length).toInt()
    val startDrawableOffsets = if (startDrawable != null) startDrawableSize + startDrawablePadding else 0
    // For a span at the top of the layout (top == 0), the baseline is raised by one border width.
    val base = (if (top == 0) y - borderWidth else y).toFloat()
    // Unfocused, the background is inset by borderWidth at left and top. Focused, it grows outward
    // over that border, adding borderWidth to the right and two border widths to the height.
    val bgLeft = xAxis.toInt() + horizontalMargin + (if (isFocused) 0 else borderWidth)
    val bgTop = top + (if (isFocused) 0 else borderWidth)
    val bgRight = bgLeft + textWidth +
        2 * horizontalPadding + (if (isFocused) borderWidth else 0) + startDrawableOffsets
    val bgBottom = bgTop + tagHeight + 2 * (if (isFocused) borderWidth else 0)
    bgRect.set(bgLeft, bgTop, bgRight, bgBottom)

    tagBackground.bounds = bgRect
    tagBackground.draw(canvas)
    // move our icon to the end if we are in rtl
    startDrawable?.run {
      val yOffsetRtl = if (isRtl) {
        // yOffsetRtl is added to the icon's left edge, moving the icon past the text and padding
        // in RTL.
        textWidth + horizontalPadding + startDrawablePadding + if (isFocused) 0 else borderWidth
      } else {
        0
      }
      val left = xAxis.toInt() + horizontalMargin +
          borderWidth + startDrawablePadding + yOffsetRtl
      val top = top + borderWidth + startDrawablePadding
      setBounds(
        left, top,
        left + startDrawableSize, top + startDrawableSize
      )
      draw(canvas)
    }
    canvas.drawText(
        tagText, 0, tagText.length,
        xAxis + horizontalPadding + horizontalMargin + borderWidth + (if (!isRtl) startDrawableOffsets else 0),
        base,
        paint
    )
  }

  private fun measureText(paint: Paint, sentence: CharSequence, start: Int, end: Int): Float {
    return paint.measureText(sentence, start, end) +
        2 * (horizontalPadding + horizontalMargin) +
        if (startDrawable != null) startDrawableSize + startDrawablePadding else 0
  }
}
