package com.atlassian.mobilekit.module.mediaservices.common.api

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Where a file lives on the media API: its id, and the collection (and occurrence key) it was
 * added under, which the API needs to grant access to it.
 */
@Keep
@Parcelize
data class FileLocator @JvmOverloads constructor(
    val id: FileId,
    val collectionName: CollectionName? = null,
    val occurrenceKey: String? = null
) : Parcelable
