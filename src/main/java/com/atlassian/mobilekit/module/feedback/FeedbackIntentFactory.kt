/*
 * FeedbackModule uses getIntent to launch the screen, and the activity class to ignore shakes and
 * skip screenshots while that screen is current.
 */
package com.atlassian.mobilekit.module.feedback

import android.content.Context
import android.content.Intent
import com.atlassian.mobilekit.module.core.FeedbackBaseActivity

/**
 * Builds the intent that opens the feedback screen, optionally with a stored screenshot to attach,
 * and names the screen's activity class so the module can tell when it is already on top.
 */
interface FeedbackIntentFactory {
    fun getIntent(src: Context, screenshotKey: String?, launchSource: FeedbackLaunchSource): Intent

    fun getFeedbackActivityClass(): Class<out FeedbackBaseActivity>
}
