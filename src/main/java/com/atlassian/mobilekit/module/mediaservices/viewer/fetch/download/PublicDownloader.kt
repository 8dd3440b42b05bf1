/*
 * Builds a system download request for one viewer item and hands it to the platform
 * DownloadManager. It then registers the returned id with the status receiver and reports a
 * download-started event. The generated factory binds each instance to one item, and the context,
 * URI builder, events sink and receiver are injected.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download

import android.app.DownloadManager
import android.content.Context
import android.os.Environment
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.AuthenticatedUriBuilder
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

/**
 * Saves a viewer file, as uploaded, to the device's Downloads through the system download manager,
 * with a notification when done.
 */
@AutoFactory
class PublicDownloader(
    @Provided private val context: Context,
    @Provided private val authenticatedUriBuilder: AuthenticatedUriBuilder,
    @Provided private val mediaViewerEvents: MediaViewerEvents,
    @Provided private val downloadStatusBroadcastReceiver: DownloadStatusBroadcastReceiver,
    private val mediaViewerItem: MediaViewerItem
) {
    /**
     * @return the download manager's id of the download
     */
    suspend fun download(): Long {
        // The request fetches the URI that the authenticated builder makes for the original file.
        // The item's name serves both as the notification title and as the file name under the
        // public Downloads directory.
        val request = DownloadManager.Request(authenticatedUriBuilder.original(mediaViewerItem.fileLocator))
            .setTitle(mediaViewerItem.name)
            .setMimeType(mediaViewerItem.mimeType)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, mediaViewerItem.name)
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns an id at once while the transfer runs in the system service, so this
        // suspend function does not wait for the file to arrive.
        val downloadId = downloadManager.enqueue(request)
        // Watching has to follow enqueue, because the id exists only then. The event fires after
        // that, so it is reported only for a download that was actually queued.
        downloadStatusBroadcastReceiver.watch(downloadId, mediaViewerItem)
        mediaViewerEvents.fileDownloadCommenced(mediaViewerItem)
        return downloadId
    }
}
