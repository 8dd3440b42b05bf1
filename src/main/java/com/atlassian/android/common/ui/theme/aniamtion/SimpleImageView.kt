/*
 * Holds at most one bitmap and draws it unscaled; the view's size is not taken from the bitmap.
 */
package com.atlassian.android.common.ui.theme.aniamtion

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * A view that draws one bitmap at its top-left corner, unscaled; with no bitmap it draws nothing.
 */
class SimpleImageView(context: Context) : View(context) {

    private var bitmap: Bitmap? = null

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        // Without invalidate() the old bitmap would stay on screen until something else redraws
        // the view.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
    }
}
