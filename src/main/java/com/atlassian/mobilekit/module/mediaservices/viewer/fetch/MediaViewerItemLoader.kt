/*
 * Front for the viewer's fetching: each method builds a single-use loader or downloader from its
 * factory for one item and runs it. Metadata loading starts from file locators and yields
 * MediaViewerItems, the type the preview, share and public-storage downloads take.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.api.FileLocators
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.PublicDownloaderFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview.MetadataLoaderFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview.PreviewDownloaderFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share.ShareDownloaderFactory
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Everything the viewer fetches for its files: their descriptions, what each is shown with, the
 * original for sharing, and saving to the device.
 */
class MediaViewerItemLoader(
    private val metadataLoaderFactory: MetadataLoaderFactory,
    private val previewDownloaderFactory: PreviewDownloaderFactory,
    private val publicDownloaderFactory: PublicDownloaderFactory,
    private val shareDownloaderFactory: ShareDownloaderFactory
) {
    /**
     * One result per file, in order, fetched side by side; a file that cannot be described is a
     * failure in its place.
     */
    suspend fun loadMetadata(fileLocators: FileLocators): List<Result<MediaViewerItem>> = coroutineScope {
        // Every locator starts its own async child of this scope, and awaitAll returns results in
        // list order. With 3 files where the second fails, the result is success, failure,
        // success. An empty list gives an empty result.
        fileLocators.locators.map { locator ->
            async {
                try {
                    Result.success(metadataLoaderFactory.create(locator).load())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Result.failure(e)
                }
            }
        }.awaitAll()
    }

    /**
     * Failures from this and the two downloads below reach the caller as thrown exceptions, not
     * wrapped in Result.
     */
    suspend fun loadPreview(mediaViewerItem: MediaViewerItem): MediaViewerItem =
        previewDownloaderFactory.create(mediaViewerItem).download()

    suspend fun downloadForSharing(mediaViewerItem: MediaViewerItem): File =
        shareDownloaderFactory.create(mediaViewerItem).download()

    suspend fun downloadToPublicStorage(mediaViewerItem: MediaViewerItem): Long =
        publicDownloaderFactory.create(mediaViewerItem).download()
}
