package com.atlassian.mobilekit.module.feedback.commands

import androidx.annotation.Keep

/**
 * Value of the feedback-type field: the id of the chosen option, sent as {"id": "..."}.
 */
@Keep
data class FeedbackTypeValue(val id: String)
