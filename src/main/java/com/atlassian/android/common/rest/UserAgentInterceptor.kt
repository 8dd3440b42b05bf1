package com.atlassian.android.common.rest

import okhttp3.Interceptor
import okhttp3.Response

/**
 * This [Interceptor] ensures that all requests sent through it will have a [USER_AGENT] header set
 * to the passed in [userAgent].
 */
class UserAgentInterceptor(private val userAgent: String = DEFAULT_USER_AGENT) : Interceptor {

    companion object {
        const val USER_AGENT = "User-Agent"
        const val DEFAULT_USER_AGENT = "AtlassianMobileApp"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent the request already has instead of adding a second
        // value.
        val requestWithUserAgent = chain.request().newBuilder()
            .header(USER_AGENT, userAgent)
            .build()
        return chain.proceed(requestWithUserAgent)
    }
}
