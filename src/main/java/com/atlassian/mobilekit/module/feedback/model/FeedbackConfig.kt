/*
 * Carries the host, API key, project key and optional component list that configure feedback.
 */
package com.atlassian.mobilekit.module.feedback.model

import androidx.annotation.Keep

@Keep
data class FeedbackConfig(
    val host: String,
    val apiKey: String,
    val projectKey: String,
    val components: List<String>?
) {
    /**
     * Converts a nullable array to a list, so a null array stays null.
     */
    constructor(host: String, apiKey: String, projectKey: String, components: Array<String>?) :
        this(host, apiKey, projectKey, components?.asList())
}
