/*
 * Sends three operational events for an upload through one helper, which adds the mime type, the
 * size and the uploader version to each event.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.common.model.MediaServicesError

/**
 * Operational analytics of uploads: started, succeeded, failed (with why). Each event carries the
 * file's mime type and size and the uploader version that sent it.
 */
class MediaUploaderEvents(
    atlassianUserTracking: AtlassianUserTracking,
    private val uploaderVersion: Int
) {
    /**
     * One screen tracker is made per instance and reused for every event.
     */
    private val tracking = atlassianUserTracking.screenTracker("mediaUploader")

    fun commenced(mediaUploadItem: MediaUploadItem) {
        send("commenced", mediaUploadItem, emptyMap())
    }

    fun uploadedSuccessfully(mediaUploadItem: MediaUploadItem) {
        send("succeeded", mediaUploadItem, emptyMap())
    }

    fun uploadedUnsuccessfully(mediaUploadItem: MediaUploadItem, error: MediaServicesError) {
        // statusCode is whatever errorCode the error carries at the time of the call.
        send("failed", mediaUploadItem, mapOf("reason" to error.name, "statusCode" to error.errorCode))
    }

    /**
     * An entry in extra replaces the base attribute with the same key, because the right side of +
     * wins.
     */
    private fun send(action: String, mediaUploadItem: MediaUploadItem, extra: Map<String, Any>) {
        tracking.operational()
            .action(action, "mediaUpload")
            .setAttributes(
                mapOf(
                    "fileMimeType" to mediaUploadItem.mimeType,
                    "fileSize" to mediaUploadItem.size,
                    "uploaderVersion" to uploaderVersion
                ) + extra
            )
            .log()
    }
}
