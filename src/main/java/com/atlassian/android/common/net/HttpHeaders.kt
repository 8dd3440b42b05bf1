package com.atlassian.android.common.net

/**
 * Header names the basic authenticator sets for 401 and 407 challenges.
 */
object HttpHeaders {

    /**
     * Authorization header.
     */
    const val AUTHORIZATION = "Authorization"

    /**
     * Proxy Authorization header.
     */
    const val PROXY_AUTHORIZATION = "Proxy-Authorization"
}
