/*
 * Rewrites each outgoing OkHttp request to carry one fixed header, then passes the new request on
 * down the chain.
 */
package com.atlassian.android.common.rest

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Marks every request as coming from the mobile app by setting the [MOBILE_APP_REQUEST] header to
 * "true", so the server side of the mobile app answers it (with, for example, the
 * mobile-app-disabled header when the mobile app is turned off).
 */
class ServerMobileAppInterceptor : Interceptor {

    companion object {
        const val MOBILE_APP_REQUEST = "mobile-app-request"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces a value the request may already carry instead of adding a second one.
        val request = chain.request().newBuilder()
            .header(MOBILE_APP_REQUEST, "true")
            .build()
        // Only the rewritten request is sent on, and the response comes back unchanged.
        return chain.proceed(request)
    }
}
