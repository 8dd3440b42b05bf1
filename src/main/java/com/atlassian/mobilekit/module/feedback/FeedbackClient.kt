/*
 * Extension helpers that each return a new string: the feedback text with the provider's
 * additional description appended, or with a localized line naming the submitter's email.
 */
package com.atlassian.mobilekit.module.feedback

import android.content.Context

internal fun String.appendAdditionalDescription(feedbackDataProvider: FeedbackDataProvider): String =
    StringBuilder(this).apply {
        val additionalDescription = feedbackDataProvider.additionalDescription
        if (additionalDescription.isNotEmpty()) { // Append the additional description if one is provided.
            // The two newlines leave a blank line between the original text and the additional
            // description.
            append("\n")
            append("\n").append(additionalDescription)
        }
    }.toString()

internal fun String.addSubmittedByCopy(context: Context, email: String): String =
    StringBuilder(this).apply {
        append("\n")
        append(context.getString(R.string.mk_fb_submitted_by_description, email))
    }.toString()
