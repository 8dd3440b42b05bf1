/*
 * Holds the parcelable list of files a viewer pages through, checked on creation so the starting
 * position points into the list.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.api

import android.os.Parcelable
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import kotlinx.parcelize.Parcelize

/**
 * The files a viewer pages through, and which one it opens on.
 */
@Parcelize
data class FileLocators(
    val locators: List<FileLocator>,
    val startingPosition: Int = 0
) : Parcelable {

    init {
        // An empty list passes with any position. Otherwise, with 3 files, positions 0 to 2 pass
        // and 3 throws IllegalArgumentException.
        require(locators.isEmpty() || startingPosition in locators.indices) {
            "startingPosition $startingPosition is outside the ${locators.size} files"
        }
    }

    fun size(): Int = locators.size

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    operator fun get(position: Int): FileLocator = locators[position]
}
