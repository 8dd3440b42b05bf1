/*
 * Keeps a checked flag and shows it through the drawable state: setChecked and toggle change the
 * flag and ask for a new drawable state only when it actually changes, and onCreateDrawableState
 * then merges state_checked into the array the parent builds.
 */
package com.atlassian.mobilekit.fabric.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * An image button that can be checked: the checked state shows in its drawable state
 * (android:state_checked), so state-list drawables follow it.
 */
open class CheckableImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TooltipImageView(context, attributeSet, defStyleAttr), Checkable {

    private var checked = false

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    override fun toggle() {
        isChecked = !checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The extra slot makes room for the one checked state that mergeDrawableStates writes
        // after the parent's states.
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            View.mergeDrawableStates(state, CHECKED_STATE)
        }
        return state
    }

    private companion object {
        val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
    }
}
