package com.atlassian.mobilekit.module.feedback.model

/**
 * The tracker's field that takes the additional context text (app, device, account, attachments).
 */
data class AdditionalContextConfig(
    val fieldId: String = "additionalContext"
)
