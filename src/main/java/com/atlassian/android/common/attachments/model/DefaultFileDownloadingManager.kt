/*
 * Runs attachment downloads through the repository and keeps each ongoing one in a map keyed by
 * loadingId. Each entry pairs the Rx Disposable with an observer that resumeDownloading can
 * replace, and the result goes to whichever observer is stored when the download ends. Work runs
 * on the io scheduler, and results are delivered on the main thread, where the entry is removed.
 * Cancelling disposes the subscription, tells the repository and cancels the matching
 * notification.
 */
package com.atlassian.android.common.attachments.model

import android.annotation.SuppressLint
import com.atlassian.android.common.attachments.data.AttachmentRepository
import com.atlassian.android.common.utils.rx.disposeIfNeeded
import com.atlassian.server.analytics.api.AnalyticsTracking
import io.reactivex.Flowable
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DefaultFileDownloadingManager(
    private val attachmentRepository: AttachmentRepository,
    private val notificationController: NotificationController,
    private val attachmentsAnalytics: AnalyticsTracking
) : FileDownloadingManager {

    private data class Subscription(
        val disposable: Disposable,
        var observer: SingleObserver<AttachmentFile>?
    )

    /**
     * Insertion-ordered map, so the bulk cancel and notification list follow the order in which
     * downloads started.
     */
    private val downloads = LinkedHashMap<String, Subscription>()

    @SuppressLint("CheckResult")
    override fun downloadAttachment(
        downloadAttachmentRequest: DownloadAttachmentRequest,
        loadingId: String,
        observer: SingleObserver<AttachmentFile>?,
        cancelIfOngoing: Boolean
    ) {
        /**
         * When cancelIfOngoing is true and the id is in progress, this call only cancels the
         * download; a new one starts only on a later call, once the id is absent.
         */
        when {
            cancelIfOngoing && downloads.containsKey(loadingId) -> cancelDownloading(loadingId)
            downloads.containsKey(loadingId) -> return
            else -> {
                attachmentRepository.downloadAttachment(downloadAttachmentRequest, loadingId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // The entry is stored on subscribe, so a repeated call for the same id
                        // takes the return branch while this download runs.
                        downloads[loadingId] = Subscription(it, observer)
                    }
                    .subscribe({
                        // The observer is read from the map when the download ends, so one set by
                        // resumeDownloading gets the result.
                        downloads[loadingId]?.observer?.onSuccess(it)
                        downloads.remove(loadingId)
                    }, {
                        // On failure the repository is told to cancel before the observer hears
                        // the error; the entry is then removed.
                        attachmentRepository.cancelDownloading(loadingId)
                        downloads[loadingId]?.observer?.onError(it)
                        downloads.remove(loadingId)
                    })
            }
        }
    }

    override fun resumeDownloading(loadingId: String, observer: SingleObserver<AttachmentFile>) {
        // Unknown ids are ignored, so the new observer is never notified for them.
        if (downloads.containsKey(loadingId)) {
            downloads[loadingId]?.observer = observer
        }
    }

    override fun cancelDownloading(loadingId: String?) {
        if (loadingId != null) {
            attachmentRepository.cancelDownloading(loadingId)
            // Disposing stops delivery, so the stored observer gets neither onSuccess nor onError.
            downloads[loadingId]?.disposable.disposeIfNeeded()
            downloads.remove(loadingId)
        } else {
            val cancelAnalyticsEvent = AttachmentsAnalyticEvent.Cancel
            downloads.forEach { downloading ->
                attachmentRepository.cancelDownloading(downloading.key)
                downloading.value.disposable.disposeIfNeeded()

                // One Cancel event is tracked for each download in the bulk case; cancelling a
                // single id tracks none.
                attachmentsAnalytics.track(cancelAnalyticsEvent.key, cancelAnalyticsEvent.params)
            }
            downloads.clear()
        }
        // In the bulk case loadingId is null here.
        notificationController.cancelLoading(loadingId)
    }

    override fun getDownloadingProgress(loadingId: String): Flowable<DownloadingState> =
        attachmentRepository.getDownloadingProgress(loadingId)

    override fun isAlreadyDownloaded(url: String): Boolean = attachmentRepository.isAlreadyDownloaded(url)

    override fun showNotificationsForCurrentLoadings() {
        // Only downloads whose subscriptions are not yet disposed get a notification.
        notificationController.showNotifications(downloads.filterValues { !it.disposable.isDisposed }.map { it.key })
    }

    override fun cancelNotification(loadingId: String) {
        notificationController.cancelLoading(loadingId)
    }
}
