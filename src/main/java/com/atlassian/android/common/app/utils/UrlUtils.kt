/*
 * Normalizes URL strings to lowercase with exactly one trailing slash, and extracts a URL's host,
 * falling back to the raw input.
 */
package com.atlassian.android.common.app.utils

import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

/**
 * Utils related with [URL]
 */
object UrlUtils {

    /**
     * Slashes are stripped from both ends before one is appended, so " Site.COM// " becomes
     * "site.com/" and an empty string becomes "/".
     */
    fun sanitize(url: String): String = url.lowercase(Locale.US).trim().trim('/') + "/"

    fun getHostName(url: String): String =
            try {
                URL(url).host
            } catch (e: MalformedURLException) {
                // Unparseable input, such as a string with no scheme, is returned unchanged rather
                // than throwing.
                url
            }

}
