package com.atlassian.server.auth.web

import android.webkit.WebResourceRequest

class AllowedCookiesDetector  {
    fun isCookieAllowed(webRequest: WebResourceRequest): Boolean = isDuoRememberMeCookie(webRequest)

    private fun isDuoRememberMeCookie(webRequest: WebResourceRequest): Boolean {
        // Matches only the request host, either the domain itself or one of its subdomains.
        val host = webRequest.url.host ?: return false
        return host.equals(DUO_COOKIE, ignoreCase = true) || host.endsWith(".$DUO_COOKIE", ignoreCase = true)
    }

    companion object {
        private const val DUO_COOKIE = "duosecurity.com"
    }
}
