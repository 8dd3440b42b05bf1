/*
 * Runs the share flow for one viewer item on the main dispatcher. The loader's downloadForSharing
 * returns a local file, FileProvider turns it into a content URI under the media file provider's
 * authority, and ShareActivityStarter opens the system chooser with that URI. Any failure other
 * than cancellation is logged and shown to the user as a share-failed toast.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share

import android.content.Context
import androidx.core.content.FileProvider
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.mediaservices.common.util.MediaFileProvider
import com.atlassian.mobilekit.module.mediaservices.common.util.NotificationUtils
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader
import com.atlassian.mobilekit.module.mediaservices.viewer.util.CoroutineDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shares a viewer file, as uploaded, with other apps: downloads it, then offers it through the
 * media file provider.
 */
class FileSharer(
    private val context: Context,
    private val mediaViewerItemLoader: MediaViewerItemLoader,
    private val notificationUtils: NotificationUtils,
    private val shareActivityStarter: ShareActivityStarter,
    private val coroutineDispatchers: CoroutineDispatchers
) {
    fun share(mediaViewerItem: MediaViewerItem) {
        // The preparing toast is shown before the launch so the user is told at once; nothing is
        // shown when the original is already local.
        if (!mediaViewerItem.isOriginalFileReady) {
            notificationUtils.showToast(context, R.string.media_viewer_preparing_share)
        }
        // Each call gets its own scope on the main dispatcher, which the later UI calls need. The
        // scope is not kept anywhere, so nothing here cancels the job once started.
        CoroutineScope(coroutineDispatchers.main).launch {
            try {
                val file = mediaViewerItemLoader.downloadForSharing(mediaViewerItem)
                // The file must lie under a path that the media file provider exposes; otherwise
                // getUriForFile throws IllegalArgumentException, which the catch below turns into
                // the failure toast.
                val uri = FileProvider.getUriForFile(context, MediaFileProvider.authority(context), file)
                shareActivityStarter.start(context, uri, mediaViewerItem.mimeType, mediaViewerItem.name)
            } catch (e: CancellationException) {
                // Rethrown so that a cancellation is not reported to the user as a failed share.
                throw e
            } catch (e: Exception) {
                Sawyer.safe.e(TAG, e, "file could not be shared")
                notificationUtils.showToast(context, R.string.media_viewer_share_failed)
            }
        }
    }

    private companion object {
        const val TAG = "FileSharer"
    }
}
