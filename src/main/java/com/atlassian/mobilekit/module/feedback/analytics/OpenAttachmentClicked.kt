package com.atlassian.mobilekit.module.feedback.analytics

/**
 * An attachment in the list was tapped to view it.
 */
class OpenAttachmentClicked : FeedbackEvent.UI(
    actionName = "clicked",
    actionSubject = "attachment",
    subjectId = "openAttachment"
)
