package com.atlassian.server.common

import okhttp3.CookieJar
import okhttp3.Interceptor

/**
 * Keeps the signed-in session's cookies (those the web log-in set) and hands them to HTTP clients.
 */
interface SessionCookieStore {

    /** Stores [cookie] for [url]; [blocking] writes it to storage before returning. */
    fun setCookie(url: String, cookie: String, blocking: Boolean)

    /** The Cookie header value for [url], or null when there are none. */
    fun getCookie(url: String): String?

    /** Forgets every cookie (log-out). */
    fun clear()

    /** A jar that keeps the cookies responses from the site at [baseUrl] set. */
    fun createCookieJar(baseUrl: String): CookieJar

    /** An interceptor that sends the stored cookies with each request. */
    fun createInterceptor(): Interceptor
}
