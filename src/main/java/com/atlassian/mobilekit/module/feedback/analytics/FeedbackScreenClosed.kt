package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The feedback screen went away, whichever way it was closed.
 */
class FeedbackScreenClosed : FeedbackEvent.Track(
    actionName = "closed",
    actionSubject = "feedbackScreen"
)
