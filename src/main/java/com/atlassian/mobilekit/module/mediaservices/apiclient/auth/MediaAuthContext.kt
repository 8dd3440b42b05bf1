/*
 * Describes a credential request as a value: an access type plus an optional file id and
 * collection, compared field by field as a data class.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.auth

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection

/**
 * What credentials are asked for: reading or writing, for one file (when known) in a collection
 * (when there is one). The host app can scope the token it hands out to it.
 */
data class MediaAuthContext(
    val type: Type,
    val fileId: String?,
    val collection: MediaCollection?
) {
    enum class Type {
        READ,
        WRITE
    }
}
