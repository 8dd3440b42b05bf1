package com.atlassian.android.common.rest

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Simple redirection interceptor.
 */
class RedirectionInterceptor : Interceptor {

    companion object {
        const val TAG = "Redirection Interceptor"

        const val LOCATION_HEADER = "Location"
    }

    /**
     * When we receive some kind of redirection,
     * log the redirection target.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        if (response.isRedirect) {
            // A redirect without a Location header logs an empty message.
            Sawyer.safe.d(TAG, response.headers[LOCATION_HEADER] ?: "")
        }

        // The response passes through unchanged; the redirect itself is not followed here.
        return response
    }
}
