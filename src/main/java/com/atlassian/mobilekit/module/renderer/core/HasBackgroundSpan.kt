/*
 * Declares the hook PlateSpan calls after painting its plate, passing the whole text so the span
 * can find where to draw.
 */
package com.atlassian.mobilekit.module.renderer.core

import android.graphics.Canvas
import android.graphics.Paint

/**
 * A span with a background of its own that must go on top of a [PlateSpan]: the plate draws
 * first, then asks each of these spans in its range to draw.
 */
interface HasBackgroundSpan {
    fun drawBackground(canvas: Canvas, paint: Paint, text: CharSequence)
}
