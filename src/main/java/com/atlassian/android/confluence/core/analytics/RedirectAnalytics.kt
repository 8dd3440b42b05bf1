package com.atlassian.android.confluence.core.analytics

import com.atlassian.server.analytics.api.AnalyticsTracking
import okhttp3.Response

class RedirectAnalytics(
        private val analyticsTracker: AnalyticsTracking
) {
    companion object {
        private const val EVENT_NAME_REDIRECT_DETECTED = "com.redirect"
        private const val EVENT_PROPERTY_CONTAINS_LOGIN_FORMAT = "containsLoginInUrl"
    }

    /**
     * Check the [response] for a url and track an analytics event stating whether
     * the url contains a login action redirect
     */
    fun trackRedirect(response: Response) {
        // OkHttp's header lookup ignores case and returns the last value. A redirect with no
        // location header produces no event.
        response.header("location")?.let { location ->
            val containsLogin = location.contains("login.action")

            // One event per redirect, with a single boolean property.
            analyticsTracker.track(
                    EVENT_NAME_REDIRECT_DETECTED,
                    mapOf(EVENT_PROPERTY_CONTAINS_LOGIN_FORMAT to containsLogin)
            )
        }
    }
}
