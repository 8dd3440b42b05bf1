package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The feedback type field was tapped, opening the type dialog.
 */
class FeedbackTypeClicked : FeedbackEvent.UI(
    actionName = "clicked",
    actionSubject = "dropdown",
    subjectId = "feedbackType"
)
