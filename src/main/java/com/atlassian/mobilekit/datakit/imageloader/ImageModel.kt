/*
 * Image sources a request can load: a URL with optional headers, a resource id, a Uri or a file.
 */
package com.atlassian.mobilekit.datakit.imageloader

import android.net.Uri

sealed class ImageModel {
    data class URL(
        val url: String,
        val headers: HeadersProvider? = null
    ) : ImageModel()

    data class Resource(
        val resource: Int
    ) : ImageModel()

    data class URI(
        val uri: Uri
    ) : ImageModel()

    data class File protected constructor(
        val file: java.io.File
    ) : ImageModel()
}
