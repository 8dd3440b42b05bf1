/*
 * Maps the API's media type names to an enum; unknown names fall back to UNKNOWN.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.item

/**
 * The media type the media API gives a file; [value] is its name in the API.
 */
enum class MediaType(val value: String) {
    IMAGE("image"),
    DOC("doc"),
    AUDIO("audio"),
    VIDEO("video"),
    ARCHIVE("archive"),
    UNKNOWN("unknown");

    /**
     * Whether the viewer can show files of this type.
     */
    fun isSupported(): Boolean = this != ARCHIVE && this != UNKNOWN

    companion object {
        /**
         * Matching is exact: "Image" or null gives UNKNOWN.
         */
        @JvmStatic
        fun from(value: String?): MediaType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
