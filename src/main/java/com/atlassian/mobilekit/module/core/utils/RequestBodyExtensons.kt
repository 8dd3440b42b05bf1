/*
 * Builds an OkHttp request body that streams the bytes behind a content URI through a
 * ContentResolver only when written, so the content is not loaded up front.
 */
package com.atlassian.mobilekit.module.core.utils

import android.content.ContentResolver
import android.net.Uri

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

fun ContentUriRequestBody(
    uri: Uri,
    contentResolver: ContentResolver,
    contentType: MediaType?
): RequestBody {
    return object : RequestBody() {
        override fun contentType() = contentType
        override fun writeTo(sink: BufferedSink) {
            // Each write opens a new stream and closes it after copying; a null stream fails with
            // IOException.
            val byteCount = contentResolver.openInputStream(uri)?.use {
                sink.writeAll(it.source())
            } ?: throw IOException("Could not open $uri")
            byteCount
        }
    }
}
