package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The remove control of an attachment was tapped.
 */
class RemoveAttachmentClicked : FeedbackEvent.UI(
    actionName = "clicked",
    actionSubject = "button",
    subjectId = "removeAttachment"
)
