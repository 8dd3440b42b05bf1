/*
 * Track event for a selected feedback type, sending the type lowercased, so BUG is sent as "bug".
 */
package com.atlassian.mobilekit.module.feedback.analytics

import java.util.Locale

class FeedbackTypeChanged(
    type: FeedbackType
) : FeedbackEvent.Track(
    actionName = "selected",
    actionSubject = "feedbackType",
    attributes = mapOf(
        "type" to type.toString().lowercase(Locale.getDefault())
    )
)
