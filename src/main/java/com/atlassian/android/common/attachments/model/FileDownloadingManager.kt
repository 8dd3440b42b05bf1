package com.atlassian.android.common.attachments.model

import io.reactivex.Flowable
import io.reactivex.SingleObserver

/**
 * Each download is keyed by loadingId, and the same id is used for progress, cancellation and
 * notifications. cancelIfOngoing defaults to true, so repeating a call for a running id cancels it
 * unless false is passed. A null loadingId in cancelDownloading cancels every download.
 */
interface FileDownloadingManager {

    /**
     * Downloads an attachment file.
     *
     * @param downloadAttachmentRequest request parameters to download the attachment
     * @param loadingId unique id used to identify the downloading attachment and get its progress
     * @param observer observer to be notified about finishing downloading
     * @param cancelIfOngoing whether an ongoing download with the same id is canceled
     */
    fun downloadAttachment(
        downloadAttachmentRequest: DownloadAttachmentRequest,
        loadingId: String,
        observer: SingleObserver<AttachmentFile>?,
        cancelIfOngoing: Boolean = true
    )

    /**
     * Resumes observing progress of an attachment file.
     *
     * @param loadingId unique id used to identify the downloading attachment and get its progress
     * @param observer observer to be notified about finishing downloading
     */
    fun resumeDownloading(
        loadingId: String,
        observer: SingleObserver<AttachmentFile>
    )

    /**
     * Stops downloading attachment.
     *
     * If id is `null` all ongoing downloading will be canceled.
     *
     * @param loadingId unique id used to identify the downloading attachment
     */
    fun cancelDownloading(loadingId: String? = null)

    /**
     * Returns progress of the downloading file.
     *
     * @param loadingId id that was used in order to start loading
     */
    fun getDownloadingProgress(loadingId: String): Flowable<DownloadingState>

    /**
     * Checks whether File associated with given url was already downloaded.
     */
    fun isAlreadyDownloaded(url: String): Boolean

    /**
     * Shows notifications for current loadings.
     */
    fun showNotificationsForCurrentLoadings()

    /**
     * Cancels the notification related with the provided loadingId
     */
    fun cancelNotification(loadingId: String)
}
