/*
 * FeedbackModule.showFeedbackScreen sets Shake or Settings; Other carries a free-form name for any
 * other entry point.
 */
package com.atlassian.mobilekit.module.feedback

/**
 * Where the feedback screen was opened from: a shake of the device, the app's settings, or any
 * other place named by [Other.type]. Travels in the screen's intent as a string.
 */
sealed class FeedbackLaunchSource {
    object Shake : FeedbackLaunchSource()

    object Settings : FeedbackLaunchSource()

    data class Other(val type: String) : FeedbackLaunchSource()
}
