/*
 * Where the feedback screen was opened from; toString gives "shake", "settings", or the free-form
 * type passed to Other.
 */
package com.atlassian.mobilekit.module.feedback.analytics

sealed class FeedbackScreenSource {
    object Shake : FeedbackScreenSource()

    object Settings : FeedbackScreenSource()

    data class Other(val type: String) : FeedbackScreenSource()

    companion object {}

    override fun toString(): String = when (this) {
        is Shake -> "shake"
        is Settings -> "settings"
        is Other -> type
    }
}
