/*
 * Fetches the local file that the viewer will render for one item, stores it on the item itself
 * and returns that same item. The item's mediaViewable picks the branch. A named artifact is
 * fetched according to the media type. An original file is fetched once and used as both the shown
 * copy and the original. Anything else becomes a ViewerException whose reason comes from
 * noPreviewReason. I/O and HTTP failures are wrapped as PREVIEW_FAILED, while cancellation and
 * existing ViewerExceptions pass through unchanged.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview

import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryService
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaType
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.NamedArtifact
import com.atlassian.mobilekit.module.mediaservices.viewer.OriginalFile
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.ViewerException
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import java.io.IOException
import kotlinx.coroutines.CancellationException

/**
 * Gets what the viewer shows a file with into a local file: the image from the image call for
 * images, the chosen artifact for documents, the original for code. Audio and video are streamed,
 * so nothing is downloaded for them.
 */
@AutoFactory
class PreviewDownloader(
    @Provided private val imageService: ImageService,
    @Provided private val binaryService: BinaryService,
    private val mediaViewerItem: MediaViewerItem
) {
    /**
     * @throws ViewerException when the file has no preview, or it cannot be had
     */
    suspend fun download(): MediaViewerItem {
        // The item is changed in place, so any holder of the same reference also sees file and
        // originalFile set once this returns.
        val item = mediaViewerItem
        val locator = item.fileLocator
        try {
            // Binding viewable inside the when lets each branch read its name and artifact through
            // a smart cast.
            when (val viewable = item.mediaViewable) {
                is NamedArtifact -> when (item.mediaType) {
                    // No file is assigned in this case, so item.file keeps whatever it held
                    // before.
                    MediaType.AUDIO, MediaType.VIDEO -> Unit
                    // The image bytes from getImage are written by the binary service under a key
                    // that joins the item id and the artifact name. For example, id a1 and
                    // artifact thumb give a1-thumb, so files of different items do not clash. The
                    // artifact branch below uses the same key.
                    MediaType.IMAGE ->
                        item.file = binaryService.store(locator, viewable.name, "${item.id}-${viewable.name}", imageService.getImage(locator))
                    else ->
                        item.file = binaryService.getArtifact(locator, viewable.name, viewable.artifact.url, "${item.id}-${viewable.name}")
                }
                is OriginalFile -> {
                    // originalFile is set first and file then reuses it, so one local copy serves
                    // both viewing and the original.
                    item.originalFile = binaryService.getOriginal(locator, item.name)
                    item.file = item.originalFile
                }
                else -> throw ViewerException(noPreviewReason(item), item)
            }
        } catch (e: CancellationException) {
            // Cancellation passes out untouched; the catches below wrap only I/O and HTTP errors.
            throw e
        } catch (e: ViewerException) {
            // A ViewerException, such as the no-preview one thrown inside the try, already carries
            // its reason and keeps it.
            throw e
        } catch (e: IOException) {
            throw ViewerException(ViewerException.Reason.PREVIEW_FAILED, item, e)
        } catch (e: retrofit2.HttpException) {
            // HTTP error statuses from retrofit calls get the same reason as I/O failures, with
            // the original error kept as the cause. Exception types not listed here leave the
            // method unwrapped.
            throw ViewerException(ViewerException.Reason.PREVIEW_FAILED, item, e)
        }
        return item
    }

    /**
     * Order matters: an unsupported media type wins over any processing status. An unsupported
     * file that is still pending reports NOT_VIEWABLE, not PROCESSING. A supported file with
     * status FAILED reports PROCESSING_FAILED, and a supported one with any other status falls
     * back to NOT_VIEWABLE.
     */
    private fun noPreviewReason(item: MediaViewerItem): ViewerException.Reason = when {
        !item.mediaType.isSupported() -> ViewerException.Reason.NOT_VIEWABLE
        item.processingStatus == MediaFile.ProcessingStatus.PENDING -> ViewerException.Reason.PROCESSING
        item.processingStatus == MediaFile.ProcessingStatus.FAILED -> ViewerException.Reason.PROCESSING_FAILED
        else -> ViewerException.Reason.NOT_VIEWABLE
    }
}
