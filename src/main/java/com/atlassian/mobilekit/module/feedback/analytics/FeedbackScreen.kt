package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The feedback screen was shown; "source" says where it was opened from, e.g. "shake".
 */
class FeedbackScreen(
    source: FeedbackScreenSource
) : FeedbackEvent.Screen(
    attributes = mapOf(
        "source" to source.toString()
    )
)
