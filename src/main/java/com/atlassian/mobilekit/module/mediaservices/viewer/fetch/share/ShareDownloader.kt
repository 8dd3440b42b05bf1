/*
 * Returns the local original of an item. It fetches the original through the binary service only
 * when the item does not report it ready, and stores the result on the item.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share

import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryService
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import java.io.File

/**
 * Gets a viewer file as uploaded, to share it with other apps.
 */
@AutoFactory
class ShareDownloader(
    @Provided private val binaryService: BinaryService,
    private val mediaViewerItem: MediaViewerItem
) {
    suspend fun download(): File {
        // The fetched file is stored on the item before it is returned, so later readers of the
        // same item see it too.
        if (!mediaViewerItem.isOriginalFileReady) {
            mediaViewerItem.originalFile = binaryService.getOriginal(mediaViewerItem.fileLocator, mediaViewerItem.name)
        }
        return mediaViewerItem.originalFile
    }
}
