package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The send action was tapped, before the text, connection and e-mail are checked.
 */
class SendFeedbackClicked : FeedbackEvent.UI(
    actionName = "clicked",
    actionSubject = "button",
    subjectId = "sendFeedback"
)
