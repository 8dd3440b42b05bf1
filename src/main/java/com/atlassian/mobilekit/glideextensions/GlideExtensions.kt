/*
 * Rewrites a Uri's size query. Every parameter except s and size is copied in order, then size is
 * appended twice: first the name, then the pixel string.
 */
package com.atlassian.mobilekit.glideextensions

import android.net.Uri

fun Uri.addOrReplaceSize(size: ImageSize): String {
    if (this == Uri.EMPTY) {
        return toString()
    }

    val builder = buildUpon().clearQuery()

    for (key in queryParameterNames) {
        if (key != "s" && key != "size") {
            for (value in getQueryParameters(key)) {
                builder.appendQueryParameter(key, value)
            }
        }
    }

    builder.appendQueryParameter("size", size.sizeName)
    builder.appendQueryParameter("size", size.sizeString)
    return builder.build().toString()
}
