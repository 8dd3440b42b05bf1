/*
 * Builds an error page from a Throwable. For a ViewerException, its reason picks the message and
 * whether the reload button shows, and its media item enables the download button. Any other
 * Throwable gets the generic load-failed message, a visible reload button and no download button.
 * Reload calls the callback given at construction, and download reports the click before handing
 * the item to the downloader.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.notviewable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.FileDownloader
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.Presenter
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.ViewerException
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

/**
 * Why a page's file cannot be shown, with a way on: trying again when the cause may pass (offline,
 * still processing, a failed fetch), and downloading the file when it was described.
 */
@AutoFactory
class NotViewablePresenter(
    @Provided private val layoutInflater: LayoutInflater,
    @Provided private val fileDownloader: FileDownloader,
    @Provided private val fullscreenManager: FullscreenManager,
    @Provided private val mediaViewerEvents: MediaViewerEvents,
    private val exception: Throwable,
    private val onReload: () -> Unit
) : Presenter {

    override suspend fun present(container: ViewGroup) {
        val view = layoutInflater.inflate(R.layout.mediaservices_viewer_not_viewable, container, false)
        // Null for any other exception type, and both when blocks below treat null as their else
        // case.
        val reason = (exception as? ViewerException)?.reason
        view.findViewById<TextView>(R.id.mediaViewerNotViewableMessage).setText(messageFor(reason))

        view.findViewById<Button>(R.id.mediaViewerReload).apply {
            visibility = if (canRetry(reason)) View.VISIBLE else View.GONE
            setOnClickListener { onReload() }
        }

        val item = (exception as? ViewerException)?.mediaViewerItem
        view.findViewById<Button>(R.id.mediaViewerDownload).apply {
            visibility = if (item != null) View.VISIBLE else View.GONE
            setOnClickListener {
                // Returns without reporting or downloading when there is no item; the button is
                // hidden in that case.
                item ?: return@setOnClickListener
                // The event is sent before the download starts, so it is recorded even if the
                // download throws.
                mediaViewerEvents.failedPreviewDownloadButtonClicked(item, exception)
                fileDownloader.download(item)
            }
        }
        view.setOnClickListener { fullscreenManager.toggle() }
        container.addView(view)
    }

    /**
     * Reasons that another try will not change hide the reload button, and every other reason,
     * null included, shows it. For example, NO_CONNECTIVITY shows reload and RENDER_FAILED hides
     * it.
     */
    private fun canRetry(reason: ViewerException.Reason?): Boolean = when (reason) {
        ViewerException.Reason.NOT_VIEWABLE,
        ViewerException.Reason.PROCESSING_FAILED,
        ViewerException.Reason.RENDER_FAILED -> false
        else -> true
    }

    /**
     * RENDER_FAILED hides reload but still gets the generic load-failed message, because only
     * NOT_VIEWABLE and PROCESSING_FAILED map to the not-viewable text.
     */
    private fun messageFor(reason: ViewerException.Reason?): Int = when (reason) {
        ViewerException.Reason.NO_CONNECTIVITY -> R.string.media_viewer_error_offline
        ViewerException.Reason.PROCESSING -> R.string.media_viewer_error_processing
        ViewerException.Reason.NOT_VIEWABLE,
        ViewerException.Reason.PROCESSING_FAILED -> R.string.media_viewer_error_not_viewable
        else -> R.string.media_viewer_error_load_failed
    }
}
