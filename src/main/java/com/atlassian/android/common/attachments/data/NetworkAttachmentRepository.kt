/*
 * Downloads attachments into new temporary files under the injected root folder and returns each
 * result as a content Uri tagged as a network source. The transfer, its progress and its
 * cancellation are handed to the AttachmentLoader by loading id. The loader's success value
 * becomes the file's MIME type. The cache-related queries do nothing here.
 */
package com.atlassian.android.common.attachments.data

import com.atlassian.android.common.attachments.AttachmentsRoot
import com.atlassian.android.common.attachments.model.AttachmentFile
import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest
import com.atlassian.android.common.attachments.model.DownloadingState
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File

open class NetworkAttachmentRepository(
    @AttachmentsRoot private val rootFolder: File,
    private val attachmentLoader: AttachmentLoader,
    private val fileToUriMapper: FileToUriMapper
) : AttachmentRepository {

    override fun downloadAttachment(
        attachmentRequest: DownloadAttachmentRequest, loadingId: String
    ): Single<AttachmentFile> {
        // The temporary file is created as soon as this method is called, before anyone subscribes
        // to the returned Single.
        val file = createAttachmentTempFile(attachmentRequest.url)
        return attachmentLoader.loadAttachment(
            url = attachmentRequest.url,
            file = file,
            loadingId = loadingId
        ).map { mimeType ->
            AttachmentFile(
                file = fileToUriMapper.map(file),
                fileType = mimeType,
                source = AttachmentFile.Source.NETWORK
            )
        }
    }

    override fun getDownloadingProgress(loadingId: String): Flowable<DownloadingState> {
        return attachmentLoader.getDownloadingProgress(loadingId)
    }

    override fun cancelDownloading(loadingId: String?) {
        attachmentLoader.cancelLoading(loadingId)
    }

    private fun createAttachmentTempFile(fileUrl: String): File {
        rootFolder.mkdirs()
        // The suffix is everything after the last dot. A URL ending in report.pdf gives ".pdf",
        // while any tail longer than 10 characters gives ".unknown". createTempFile puts random
        // digits between the prefix and the suffix.
        val extension = fileUrl.substringAfterLast('.')
        // The prefix needs to be at least 3 chars long
        return File.createTempFile(
            FILE_PREFIX,
            if (extension.length > MAXIMUM_ALLOWED_FILE_EXTENSION_LENGTH) DEFAULT_FILE_EXTENSION else "." + extension,
            rootFolder
        )
    }

    override fun isAlreadyDownloaded(url: String): Boolean {
        // not supported
        return false
    }

    override fun markUploaded(attachmentFile: AttachmentFile, loadingId: String) {
        // no-op
    }

    companion object {
        private const val FILE_PREFIX = "attachment"
        private const val DEFAULT_FILE_EXTENSION = ".unknown"
        private const val MAXIMUM_ALLOWED_FILE_EXTENSION_LENGTH = 10
    }
}
