/*
 * Gives appearances a shared rectangle GradientDrawable whose corner radius is converted from dp
 * to pixels; implementations then set its colours.
 */
package com.atlassian.mobilekit.module.atlaskit.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import com.atlassian.mobilekit.androidextensions.dpToPx

/**
 * A look for a text view: the background it gets for a given shape. Implementations colour the
 * drawable this gives them.
 */
interface BaseAppearance {

    /**
     * Each shape carries its corner radius in dp; roundedRect's 3 dp becomes 6 px at a density of
     * 2.
     */
    enum class Shape(val cornerRadiusDp: Int) {
        roundedRect(3)
    }

    fun createBackground(context: Context, shape: Shape): GradientDrawable =
        GradientDrawable().apply {
            this.shape = GradientDrawable.RECTANGLE
            cornerRadius = context.dpToPx(shape.cornerRadiusDp).toFloat()
        }
}
