/*
 * Operational event for a successful feedback send, carrying the lowercased type, the contact
 * choices and the attachment types; a null type becomes "null".
 */
package com.atlassian.mobilekit.module.feedback.analytics

import java.util.Locale

class FeedbackSentSuccess(
    type: FeedbackType?,
    contactMe: Boolean,
    uiProvidedEmail: Boolean,
    attachments: List<AttachmentType>
) : FeedbackEvent.Operational(
    actionName = "sendSuccessfully",
    actionSubject = "feedback",
    attributes = mapOf(
        "type" to type.toString().lowercase(Locale.getDefault()),
        "contactMe" to contactMe,
        "uiProvidedEmail" to uiProvidedEmail,
        "attachments" to attachments
    )
)
