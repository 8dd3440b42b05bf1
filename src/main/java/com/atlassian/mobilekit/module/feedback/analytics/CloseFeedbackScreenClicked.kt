package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The user left the feedback screen through its close button or the back button.
 */
class CloseFeedbackScreenClicked : FeedbackEvent.UI(
    actionName = "clicked",
    actionSubject = "button",
    subjectId = "closeFeedbackScreen"
)
