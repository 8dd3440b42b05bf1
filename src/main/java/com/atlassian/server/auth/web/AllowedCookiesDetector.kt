package com.atlassian.server.auth.web

import android.webkit.WebResourceRequest

class AllowedCookiesDetector  {
    fun isCookieAllowed(webRequest: WebResourceRequest): Boolean = isDuoRememberMeCookie(webRequest)

    private fun isDuoRememberMeCookie(webRequest: WebResourceRequest): Boolean {
        // Matches anywhere in the full URL string, including path and query, not only the host.
        return webRequest.url.toString().contains(DUO_COOKIE)
    }

    companion object {
        private const val DUO_COOKIE = "duosecurity.com"
    }
}
