/*
 * Builds a two-stop top-to-bottom GradientDrawable from the theme's colorBackground: that colour
 * with alpha 0, then fully opaque, so content beneath fades into the background.
 */
package com.atlassian.mobilekit.renderer.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes

/**
 * The fade drawn over the bottom of collapsed content: from transparent at the top to the window
 * background at the bottom.
 */
fun createFadingEdgeDrawable(context: Context): Drawable {
    // Read from the context's theme on each call, so the fade follows the current theme.
    val background = context.getColorFromAttributes(android.R.attr.colorBackground)
    return GradientDrawable(
        GradientDrawable.Orientation.TOP_BOTTOM,
        intArrayOf(ColorUtils.setAlphaComponent(background, 0), background)
    )
}
