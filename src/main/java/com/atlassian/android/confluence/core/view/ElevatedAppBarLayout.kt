/*
 * Replaces the app bar's state list animator at construction with one that sets a fixed dimension
 * value as the elevation. Whatever state the bar enters, the same elevation is applied.
 */
package com.atlassian.android.confluence.core.view

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.Context
import android.util.AttributeSet
import com.atlassian.confluence.server.R
import com.google.android.material.appbar.AppBarLayout

/**
 * An app bar that always casts its shadow. A plain [AppBarLayout] drops its elevation while it is
 * "liftable" and not lifted (content scrolled to the top); this one keeps the same elevation in
 * every state, so the bar stays visually separate from the content below it.
 */
class ElevatedAppBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    init {
        val elevation = resources.getDimension(R.dimen.elevated_app_bar_elevation)
        // One state that matches everything: the elevation never changes with the bar's state.
        stateListAnimator = StateListAnimator().apply {
            // Duration 0 applies the elevation at once instead of animating to it.
            addState(IntArray(0), ObjectAnimator.ofFloat(this@ElevatedAppBarLayout, "elevation", elevation).setDuration(0))
        }
        // Also set directly, so the bar already has its elevation before any state change runs the
        // animator.
        this.elevation = elevation
    }
}
