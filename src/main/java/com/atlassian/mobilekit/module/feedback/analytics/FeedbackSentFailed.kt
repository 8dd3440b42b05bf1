/*
 * Operational event for a failed feedback send, carrying the chosen options, the attachment types
 * and an error string; a null type is sent as "null".
 */
package com.atlassian.mobilekit.module.feedback.analytics

import java.util.Locale

class FeedbackSentFailed(
    type: FeedbackType?,
    contactMe: Boolean,
    uiProvidedEmail: Boolean,
    attachments: List<AttachmentType>,
    errorType: String
) : FeedbackEvent.Operational(
    actionName = "sendFailed",
    actionSubject = "feedback",
    attributes = mapOf(
        "type" to type.toString().lowercase(Locale.getDefault()),
        "contactMe" to contactMe,
        "uiProvidedEmail" to uiProvidedEmail,
        "attachments" to attachments,
        "errorType" to errorType
    )
)
