package com.atlassian.mobilekit.module.feedback.analytics

/**
 * The add (or replace) attachment button was tapped, opening the media picker.
 */
class AddAttachmentClicked : FeedbackEvent.UI(
    actionName = "clicked",
    actionSubject = "button",
    subjectId = "addAttachment"
)
