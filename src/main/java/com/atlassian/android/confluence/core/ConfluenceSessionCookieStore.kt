/*
 * Keeps session cookies in the platform WebView CookieManager, so web views and OkHttp share one
 * cookie store. The jar from createCookieJar writes response cookies into that store only when
 * they come from the base URL's scheme, host and port, and it never supplies cookies itself. The
 * interceptor from createInterceptor reads them back onto each request and adds JSON and
 * mobile-app headers.
 */
package com.atlassian.android.confluence.core

import android.webkit.CookieManager

import com.atlassian.server.auth.exceptions.NonAsciiCookieException
import com.atlassian.server.common.SessionCookieStore

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

class ConfluenceSessionCookieStore : SessionCookieStore {
    private val cookieManager: CookieManager = CookieManager.getInstance()

    override fun setCookie(url: String, cookie: String, blocking: Boolean) {
        cookieManager.setCookie(url, cookie)
        // flush forces the in-memory cookies to persistent storage when the caller needs them
        // written immediately.
        if (blocking) {
            cookieManager.flush()
        }
    }

    override fun getCookie(url: String): String? {
        return cookieManager.getCookie(url)
    }

    override fun clear() {
        // A null callback means no one is told when removal completes.
        cookieManager.removeAllCookies(null)
    }

    override fun createCookieJar(baseUrl: String) = object : CookieJar {
        private val baseHttpUrl: HttpUrl = baseUrl.toHttpUrl()

        override fun saveFromResponse(uri: HttpUrl, cookies: List<Cookie>) {
            if (uri.scheme != baseHttpUrl.scheme ||
                uri.host != baseHttpUrl.host ||
                uri.port != baseHttpUrl.port
            ) {
                return
            }

            cookies.forEach { cookie ->
                cookieManager.setCookie(uri.toString(), cookie.toString())
            }

            // Flushes once after all cookies are set, not once per cookie.
            cookieManager.flush()
        }

        override fun loadForRequest(uri: HttpUrl): List<Cookie> {
            return emptyList() // We handle cookies in the interceptor.
        }
    }

    override fun createInterceptor() = Interceptor { chain ->
        val requestBuilder = chain.request().newBuilder()

        // A null result means no Cookie header is sent. OkHttp's header() rejects non-ASCII values
        // with IllegalArgumentException, which is rethrown as NonAsciiCookieException.
        cookieManager.getCookie(chain.request().url.toString())?.let { cookies ->
            try {
                requestBuilder.header("Cookie", cookies)
            } catch (e: IllegalArgumentException) {
                throw NonAsciiCookieException()
            }
        }

        // header() replaces any existing value, so these three headers override whatever the
        // caller set under the same names.
        requestBuilder
            .header("Content-Type", "application/json")
            .header("Accept", "application/json")
            .header("mobile-app-request", "true")

        chain.proceed(requestBuilder.build())
    }
}
