/*
 * Describes a file and its artifacts as immutable values, which ItemsResponse.toMediaFiles builds
 * from the items answer. ProcessingStatus maps the API's status text to an enum.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.item

/**
 * A file as the media API's items call describes it: its id and details, including the artifacts
 * (previews and conversions) made from it, keyed by name, e.g. "image.jpg" or "document.pdf".
 */
data class MediaFile(
    val id: String,
    val details: Details,
    val collection: String? = null
) {
    data class Details(
        val name: String,
        val size: Long,
        val mimeType: String,
        val mediaType: MediaType,
        val processingStatus: ProcessingStatus,
        val artifacts: Map<String, Artifact>
    )

    /**
     * An artifact's url (relative to the API root) and processing status.
     */
    data class Artifact(
        val url: String,
        val processingStatus: ProcessingStatus
    )

    enum class ProcessingStatus(val value: String) {
        PENDING("pending"),
        SUCCEEDED("succeeded"),
        FAILED("failed");

        /**
         * from("succeeded") gives SUCCEEDED, while from(null) or from("running") gives PENDING, so
         * an unreadable status is never taken as finished.
         */
        companion object {
            /**
             * An unknown or missing status counts as pending.
             */
            @JvmStatic
            fun from(value: String?): ProcessingStatus = values().firstOrNull { it.value == value } ?: PENDING
        }
    }
}
