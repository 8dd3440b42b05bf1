package com.atlassian.mobilekit.module.mediaservices.common.api

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Represents a file id.
 */
@Keep
@Parcelize
data class FileId(val value: String) : Parcelable, CharSequence by value {
    /**
     * Returns the bare id, not the data class form FileId(value=...).
     */
    override fun toString(): String = value
}
