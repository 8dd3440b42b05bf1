/*
 * Works like the image adapter: fetch cancels any earlier job, locates the file, and calls getFile
 * on a fresh main-thread scope. The outcome is captured as a Result, then passed to the listener
 * fixed at construction. On success, toMediaFile first converts the item into the legacy
 * MediaApiFile shape.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.controller

import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaApiFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus
import com.atlassian.mobilekit.module.mediaservices.common.api.CollectionName
import com.atlassian.mobilekit.module.mediaservices.common.api.FileId
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile as ItemMediaFile

/**
 * Fetches a card's file description through a [MetadataService] and hands it to the card's
 * controller as a [MediaFile], keeping the file's link and position. Answers arrive on the main
 * thread; [cancel] drops a fetch in flight.
 */
class MetadataServiceAdapter(
    private val metadataService: MetadataService,
    private val mediaFile: MediaFile,
    private val mediaCollection: MediaCollection?,
    private val listener: Listener
) {
    /**
     * The running fetch; null before the first fetch and after cancel.
     */
    private var job: Job? = null

    fun fetch() {
        cancel()
        val locator = FileLocator(
            FileId(mediaFile.id.orEmpty()),
            mediaCollection?.name?.takeIf { it.isNotEmpty() }?.let { CollectionName(it) }
        )
        job = CoroutineScope(Dispatchers.Main).launch {
            val result = try {
                Result.success(metadataService.getFile(locator))
            } catch (e: CancellationException) {
                // Rethrown so a cancelled job is not turned into Result.failure and reported.
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            // The listener runs after the try, so a throw from onSuccess leaves the coroutine
            // instead of being routed to onFailure.
            result.fold(
                onSuccess = { listener.onSuccess(it.toMediaFile()) },
                onFailure = { listener.onFailure(it) }
            )
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }

    private fun ItemMediaFile.toMediaFile(): MediaFile {
        val apiFile = MediaApiFile().also { file ->
            file.id = id
            file.name = details.name
            file.mimeType = details.mimeType
            file.size = details.size
            // The item's processing status value is mapped to the legacy MediaStatus; each
            // artifact gets the same mapping below.
            file.mediaStatus = MediaStatus.fromProcessingStatus(details.processingStatus.value)
            // Keeps each artifact key, and the LinkedHashMap keeps the order they are iterated in;
            // each value becomes an Artifact of its url and status.
            file.artifacts = details.artifacts.mapValuesTo(LinkedHashMap()) { (_, artifact) ->
                MediaApiFile.Artifact(artifact.url, MediaStatus.fromProcessingStatus(artifact.processingStatus.value))
            }
        }
        return MediaFile(apiFile).also {
            // link and order come from the card's own mediaFile, not the fetched item, so the card
            // keeps its values after the refresh.
            it.link = mediaFile.link
            it.order = mediaFile.order
        }
    }

    interface Listener {
        fun onSuccess(mediaFile: MediaFile)

        fun onFailure(t: Throwable)
    }
}
