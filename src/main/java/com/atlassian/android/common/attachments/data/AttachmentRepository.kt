/*
 * Contract for fetching attachments as files, with progress tracking, cancellation, and a way to
 * register uploaded files so later downloads can find them.
 */
package com.atlassian.android.common.attachments.data

import com.atlassian.android.common.attachments.model.AttachmentFile
import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest
import com.atlassian.android.common.attachments.model.DownloadingState
import io.reactivex.Flowable
import io.reactivex.Single

interface AttachmentRepository {

    /**
     * The loading id defaults to the request URL, so callers that omit it key progress and stored
     * entries by URL.
     */
    fun downloadAttachment(
        attachmentRequest: DownloadAttachmentRequest,
        loadingId: String = attachmentRequest.url
    ): Single<AttachmentFile>

    fun getDownloadingProgress(loadingId: String): Flowable<DownloadingState>

    fun cancelDownloading(loadingId: String? = null)

    fun isAlreadyDownloaded(url: String): Boolean

    fun markUploaded(attachmentFile: AttachmentFile, loadingId: String)
}
