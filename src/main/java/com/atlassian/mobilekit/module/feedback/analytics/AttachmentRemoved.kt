/*
 * Track event for a removed attachment; its type is lowercased with the default locale, so VIDEO
 * is sent as "video".
 */
package com.atlassian.mobilekit.module.feedback.analytics

import java.util.Locale

class AttachmentRemoved(
    type: AttachmentType
) : FeedbackEvent.Track(
    actionName = "removed",
    actionSubject = "attachment",
    attributes = mapOf(
        "type" to type.toString().lowercase(Locale.getDefault())
    )
)
