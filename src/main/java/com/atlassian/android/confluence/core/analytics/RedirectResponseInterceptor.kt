/*
 * Passes each request on unchanged and, only when the response is a redirect, hands it to
 * RedirectAnalytics before returning that same response.
 */
package com.atlassian.android.confluence.core.analytics

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to check for login.action redirects on http responses
 */
class RedirectResponseInterceptor(
        private val redirectAnalytics: RedirectAnalytics
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.isRedirect) redirectAnalytics.trackRedirect(response)
        return response
    }
}
