/*
 * Starts a download from a coroutine tied to the activity's lifecycle and tells the user the
 * result with a toast. The loader's downloadToPublicStorage does the work. The started toast shows
 * only after that call returns; any other exception is logged and answered with a failure toast.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerActivity
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Starts saving a viewer file to the device, for as long as the viewer screen lives, and tells the
 * user when it cannot be started.
 */
class FileDownloader(
    private val mediaViewerActivity: MediaViewerActivity,
    private val mediaViewerItemLoader: MediaViewerItemLoader
) {
    fun download(mediaViewerItem: MediaViewerItem) {
        // The job runs in the activity's lifecycleScope, so it is cancelled when the activity is
        // destroyed, and its toasts are shown on the main thread that this scope uses.
        mediaViewerActivity.lifecycleScope.launch {
            try {
                mediaViewerItemLoader.downloadToPublicStorage(mediaViewerItem)
                Toast.makeText(mediaViewerActivity, R.string.media_viewer_download_started, Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                // Rethrown so that a cancellation, such as the screen closing mid-call, ends the
                // coroutine without logging or toasting a failure.
                throw e
            } catch (e: Exception) {
                Sawyer.safe.e(TAG, e, "download could not be started")
                Toast.makeText(mediaViewerActivity, R.string.media_viewer_download_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private companion object {
        const val TAG = "FileDownloader"
    }
}
