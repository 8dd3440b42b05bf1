/*
 * Each load cancels the previous job and starts a new one on the main dispatcher, so only the
 * latest load reports to the listener. The item list is shared by all pages as a deferred list of
 * per-position results. A failed result at this position becomes a METADATA_FAILED
 * ViewerException. Cancellation is rethrown, so a cancelled load reports nothing to the listener
 * or to the events.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import android.os.SystemClock
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.Connectivity
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.ViewerException
import com.atlassian.mobilekit.module.mediaservices.viewer.util.CoroutineDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads one page of the viewer: waits for its file's description (fetched for all pages at once),
 * then for what the file is shown with, and tells the page through [LoadingListener] on the main
 * dispatcher. Load times and failures are reported; a failure while offline is reported as such.
 */
class LoadingHelper(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val connectivity: Connectivity,
    private val mediaViewerEvents: MediaViewerEvents,
    private val mediaViewerItemLoader: MediaViewerItemLoader,
    private val mediaViewerItemsProvider: MediaViewerItemsProvider,
    private val itemPosition: Int,
    private val loadingListener: LoadingListener
) {
    interface LoadingListener {
        fun onLoading()

        fun onLoaded(mediaViewerItem: MediaViewerItem)

        fun onFailed(throwable: Throwable)
    }

    /**
     * Holds only the latest load's job; cancel clears it.
     */
    private var job: Job? = null

    fun load() {
        cancel()
        job = CoroutineScope(coroutineDispatchers.main).launch {
            // Loading is reported before any waiting, so the page shows it straight away.
            loadingListener.onLoading()
            // Elapsed realtime is used, so the measured duration is not affected by changes to the
            // wall clock.
            val start = SystemClock.elapsedRealtime()
            try {
                // A position past the end of the list throws, and is reported as an ordinary
                // failure.
                val item = mediaViewerItemsProvider.get().await()[itemPosition].getOrElse {
                    throw ViewerException(ViewerException.Reason.METADATA_FAILED, null, it)
                }
                mediaViewerEvents.fileLoadCommenced(item.id)
                val loaded = mediaViewerItemLoader.loadPreview(item)
                mediaViewerEvents.fileLoadSucceeded(loaded, SystemClock.elapsedRealtime() - start)
                loadingListener.onLoaded(loaded)
            } catch (e: CancellationException) {
                // Rethrown so that a cancelled load reports neither a failure nor a time.
                throw e
            } catch (e: Exception) {
                // Any failure while offline is wrapped as NO_CONNECTIVITY. The wrapper keeps the
                // original as its cause, and keeps the item if the original was a ViewerException.
                // Failures while online pass through unchanged.
                val failure = if (!connectivity.isConnected()) {
                    ViewerException(ViewerException.Reason.NO_CONNECTIVITY, (e as? ViewerException)?.mediaViewerItem, e)
                } else {
                    e
                }
                mediaViewerEvents.fileLoadFailed(failure, SystemClock.elapsedRealtime() - start)
                loadingListener.onFailed(failure)
            }
        }
    }

    /**
     * Loads again; the descriptions are fetched again first when this page's failed.
     */
    fun reload() {
        val results = mediaViewerItemsProvider.get()
        // The description fetch restarts only when it has finished and this position failed or is
        // missing. isFailure != false is true for a failure and for null, which is what getOrNull
        // gives past the end. A fetch still running is left to finish.
        if (results.isCompleted && results.getCompleted().getOrNull(itemPosition)?.isFailure != false) {
            mediaViewerItemsProvider.restart()
        }
        load()
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}
