/*
 * Keeps attachments in an in-memory map keyed by loading id and returns them marked as coming from
 * the cache. Entries get in only through store, which markUploaded calls and subclasses may
 * override. On a miss, downloadAttachment emits an error because RxJava's Single.just rejects
 * null, and callers use that error to fall back elsewhere.
 */
package com.atlassian.android.common.attachments.data

import com.atlassian.android.common.attachments.model.AttachmentFile
import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest
import com.atlassian.android.common.attachments.model.DownloadingState
import io.reactivex.Flowable
import io.reactivex.Single

open class CacheAttachmentRepository : AttachmentRepository {

    private val downloadedFiles: MutableMap<String, AttachmentFile> = mutableMapOf()

    override fun downloadAttachment(
        attachmentRequest: DownloadAttachmentRequest,
        loadingId: String
    ): Single<AttachmentFile> = Single.defer { Single.just(getAttachment(loadingId)) }

    /**
     * Unlike downloadAttachment, a hit here emits the stored entry with its original source rather
     * than CACHE.
     */
    override fun getDownloadingProgress(loadingId: String): Flowable<DownloadingState> = if (downloadedFiles.containsKey(loadingId)) {
        Flowable.just(
            DownloadingState.Finished(
                downloadedFiles[loadingId]!!
        ))
    } else
        Flowable.error(IllegalArgumentException("File was not cached"))

    override fun cancelDownloading(loadingId: String?) {
        // no-op
    }

    override fun isAlreadyDownloaded(url: String): Boolean = getAttachment(url) != null

    override fun markUploaded(attachmentFile: AttachmentFile, loadingId: String) {
        store(attachmentFile, loadingId = loadingId)
    }

    open fun store(attachmentFile: AttachmentFile, loadingId: String) {
        downloadedFiles[loadingId] = attachmentFile
    }

    private fun getAttachment(loadingId: String) = downloadedFiles[loadingId]?.copy(
        source = AttachmentFile.Source.CACHE
    )
}
