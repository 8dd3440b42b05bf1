/*
 * Declares the single hook a host view uses to give a span its drawable callback, or to take it
 * away with null.
 */
package com.atlassian.mobilekit.module.renderer.core

import android.graphics.drawable.Drawable

/**
 * A span whose drawable redraws through the view it is shown in; the view sets itself while the
 * span is in its text and null once it is removed.
 */
interface CallbackSpan {
    fun setCallback(callback: Drawable.Callback?)
}
