/*
 * Builds the tracker configuration from the module's settings, normalizing the host into a base
 * URL first; any failure yields null instead of a config.
 */
package com.atlassian.mobilekit.module.feedback.model

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The issue tracker's settings from the module's configuration: the host is the tracker's base
 * URL (https:// is assumed when no scheme is given), the API key names the feedback form
 * (embeddable key) and the project key is the request type filed. Returns null when the host is
 * not a usable URL.
 */
internal fun JsdApiConfig.Companion.fromFeedbackConfig(config: FeedbackConfig): JsdApiConfig? {
    // A blank host or an unparsable URL stops here, so no config is built at all.
    val baseUrl = config.host.toBaseUrl() ?: return null
    return JsdApiConfig(
        projectConfig = ProjectConfig(embeddableKey = config.apiKey, requestType = config.projectKey),
        baseUrl = baseUrl
    )
}

/**
 * "127.0.0.1:8090" becomes "https://127.0.0.1:8090/", "http://host/path" becomes "http://host/path/".
 */
private fun String.toBaseUrl(): String? {
    val trimmed = trim()
    if (trimmed.isEmpty()) return null
    val withScheme = if (trimmed.contains("://")) trimmed else "https://$trimmed"
    val withSlash = if (withScheme.endsWith("/")) withScheme else "$withScheme/"
    // Yields null for input that is not an http or https URL, and otherwise the URL in OkHttp's
    // normalized form.
    return withSlash.toHttpUrlOrNull()?.toString()
}
