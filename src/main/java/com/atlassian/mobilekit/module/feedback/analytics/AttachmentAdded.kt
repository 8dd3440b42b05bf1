/*
 * Track event for an added attachment, with its type lowercased using the default locale, so IMAGE
 * is sent as "image".
 */
package com.atlassian.mobilekit.module.feedback.analytics

import java.util.Locale

class AttachmentAdded(
    type: AttachmentType
) : FeedbackEvent.Track(
    actionName = "added",
    actionSubject = "attachment",
    attributes = mapOf(
        "type" to type.toString().lowercase(Locale.getDefault())
    )
)
