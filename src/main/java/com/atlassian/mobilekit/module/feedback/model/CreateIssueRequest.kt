package com.atlassian.mobilekit.module.feedback.model

import androidx.annotation.Keep

@Keep
data class CreateIssueRequest(
    val type: String? = null,
    val description: String,
    val isCrash: Boolean = false,
    val consentToContact: Boolean = false,
    val udid: String? = null,
    val uuid: String? = null,
    val appName: String? = null,
    val appId: String? = null,
    val appVersion: String? = null,
    val systemVersion: String? = null,
    val systemName: String? = null,
    val deviceName: String? = null,
    val model: String? = null,
    val language: String? = null,
    val components: List<String> = emptyList()
) {
    companion object {
        /**
         * Upper bound on the summary length, with the ellipsis included.
         */
        const val MAX_SUMMARY_LENGTH = 100
    }

    // First line longer than one character, or the whole description without line breaks
    val summary: String = (
        description.lines().firstOrNull { it.length > 1 } ?: description.removeNewLineChars()
    ).ellipsis(MAX_SUMMARY_LENGTH)
}

/**
 * Fallback for when no line is longer than one character; strips both \n and \r.
 */
private fun String.removeNewLineChars(): String =
    replace("\n", "").replace("\r", "")

// Cuts to maxLength - 1 characters and appends an ellipsis when that many are left
private fun String.ellipsis(maxLength: Int): String {
    val truncated = take(maxLength - 1)
    // With 100, keeps 99 characters and adds the ellipsis only when all 99 came back, so the
    // summary never exceeds 100.
    return if (truncated.length == maxLength - 1) truncated + "\u2026" else truncated
}
