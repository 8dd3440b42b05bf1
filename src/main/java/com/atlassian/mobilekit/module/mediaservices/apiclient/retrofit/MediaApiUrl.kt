/*
 * Rebases media API urls from the placeholder host onto a base url that is known only later, and
 * resolves the relative urls the API returns.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Media API urls. Requests are built against a placeholder root and moved onto the real base url,
 * which is only known once credentials are had, e.g. "http://media.invalid/file/1/binary" with the
 * base "https://host/media" becomes "https://host/media/file/1/binary".
 */
internal object MediaApiUrl {
    const val PLACEHOLDER_BASE_URL = "http://media.invalid/"

    private val placeholder = PLACEHOLDER_BASE_URL.toHttpUrl()

    /**
     * Only the host is compared, so any scheme, port or path on the placeholder host counts as the
     * placeholder.
     */
    fun isPlaceholder(url: HttpUrl): Boolean = url.host == placeholder.host

    /**
     * [url]'s path and query on top of [baseUrl]'s scheme, host, port and path.
     */
    fun rebase(url: HttpUrl, baseUrl: String): HttpUrl {
        val base = baseUrl.toHttpUrl()
        val builder = base.newBuilder()
        // The base path's empty last segment (from a trailing slash) is dropped before appending.
        val basePath = base.pathSegments.filter { it.isNotEmpty() }
        builder.encodedPath("/")
        basePath.forEach { builder.addPathSegment(it) }
        url.pathSegments.filter { it.isNotEmpty() }.forEach { builder.addPathSegment(it) }
        // The base url's own query is replaced; a url without a query leaves none.
        builder.encodedQuery(url.encodedQuery)
        return builder.build()
    }

    /**
     * An url the API gives relative to its root ("/file/1/artifact/image.jpg/binary") on top of
     * [baseUrl]; a url that is already absolute is kept.
     */
    fun resolve(baseUrl: String, relativeOrAbsolute: String): HttpUrl =
        if (relativeOrAbsolute.startsWith("http://") || relativeOrAbsolute.startsWith("https://")) {
            relativeOrAbsolute.toHttpUrl()
        } else {
            rebase((PLACEHOLDER_BASE_URL + relativeOrAbsolute.trimStart('/')).toHttpUrl(), baseUrl)
        }
}
