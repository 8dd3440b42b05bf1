/*
 * Sets the window's system UI flags in a single assignment. This replaces any flags set before
 * instead of adding to them.
 */
package com.atlassian.mobilekit.module.mediaservices.extension

import android.app.Activity
import android.view.View

/**
 * Turns immersive fullscreen on (status and navigation bars hidden until swiped in, content laid
 * out behind them) or back to the normal system bars.
 */
@Suppress("DEPRECATION")
fun Activity.setImmersiveFullscreen(enabled: Boolean) {
    window.decorView.systemUiVisibility = if (enabled) {
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
    } else {
        // Leaving fullscreen keeps only LAYOUT_STABLE and clears every hide and layout-behind
        // flag.
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
