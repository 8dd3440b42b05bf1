package com.atlassian.mobilekit.module.profiles.model

import com.atlassian.mobilekit.module.directory.model.Profile

/**
 * Callbacks for profile action buttons; every action stays visible unless isActionVisible is
 * overridden.
 */
interface OnProfileActionClickListener {
    /**
     * Implement this method to give control over which action button should be visible
     * based on the `profile` object's data.
     */
    fun isActionVisible(actionResId: Int, profile: Profile): Boolean = true

    /**
     * The method on which the `actionResId` will be passed for a `profile` to
     * indicate which action button has been clicked.
     */
    fun onProfileActionClicked(actionResId: Int, profile: Profile?)
}
