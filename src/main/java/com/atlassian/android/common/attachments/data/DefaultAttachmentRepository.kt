/*
 * Combines the cache and network repositories: downloads try the cache first, fall back to the
 * network, and store network results in the cache under the same loading id. Progress follows the
 * same cache-then-network order. Cancelling reaches only the network side, while download checks
 * and upload marks go only to the cache.
 */
package com.atlassian.android.common.attachments.data

import com.atlassian.android.common.attachments.model.AttachmentFile
import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest
import com.atlassian.android.common.attachments.model.DownloadingState
import io.reactivex.Flowable
import io.reactivex.Single

class DefaultAttachmentRepository(
    private val cacheAttachmentRepository: CacheAttachmentRepository,
    private val networkAttachmentRepository: NetworkAttachmentRepository
) : AttachmentRepository {

    /**
     * A cache miss arrives as an error, so onErrorResumeNext switches to the network Single; on a
     * cache hit the network Single is never subscribed.
     */
    override fun downloadAttachment(
        attachmentRequest: DownloadAttachmentRequest,
        loadingId: String
    ): Single<AttachmentFile> =
        cacheAttachmentRepository.downloadAttachment(attachmentRequest, loadingId)
            .onErrorResumeNext(
                networkAttachmentRepository.downloadAttachment(attachmentRequest, loadingId)
                    .doOnSuccess {
                        cacheAttachmentRepository.store(it, loadingId)
                    }
            )

    override fun getDownloadingProgress(loadingId: String): Flowable<DownloadingState> {
        return cacheAttachmentRepository.getDownloadingProgress(loadingId)
            .onErrorResumeNext(networkAttachmentRepository.getDownloadingProgress(loadingId))
    }

    override fun cancelDownloading(loadingId: String?) {
        // cancel only network requests, cache request can't be cancelled
        networkAttachmentRepository.cancelDownloading(loadingId)
    }

    /**
     * Looks up the cache by URL, so it only finds entries stored under a loading id equal to the
     * URL, which is the default.
     */
    override fun isAlreadyDownloaded(url: String): Boolean {
        return cacheAttachmentRepository.isAlreadyDownloaded(url)
    }

    override fun markUploaded(attachmentFile: AttachmentFile, loadingId: String) {
        cacheAttachmentRepository.markUploaded(attachmentFile, loadingId)
    }
}
