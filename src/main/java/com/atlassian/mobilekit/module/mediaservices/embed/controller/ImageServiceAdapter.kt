/*
 * Keeps one fetch at a time: fetch cancels any earlier job, builds a FileLocator from the card's
 * file and collection, and runs getImage on a fresh main-thread scope. The image or failure goes
 * to the listener given to that fetch, and cancel or a new fetch stops the job.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.controller

import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile
import com.atlassian.mobilekit.module.mediaservices.common.api.CollectionName
import com.atlassian.mobilekit.module.mediaservices.common.api.FileId
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Fetches a card's thumbnail through an [ImageService], sized to the card when its size is known.
 * Answers arrive on the main thread; [cancel] drops a fetch in flight.
 */
class ImageServiceAdapter(
    private val imageService: ImageService,
    private val mediaFile: MediaFile,
    private val mediaCollection: MediaCollection?
) {
    /**
     * The current fetch; null when none was started or after cancel.
     */
    private var job: Job? = null

    fun fetch(listener: Listener, width: Int?, height: Int?) {
        cancel()
        val locator = FileLocator(
            FileId(mediaFile.id.orEmpty()),
            mediaCollection?.name?.takeIf { it.isNotEmpty() }?.let { CollectionName(it) }
        )
        job = CoroutineScope(Dispatchers.Main).launch {
            val image = try {
                imageService.getImage(locator, width, height)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled fetch ends quietly instead of reaching
                // onFailure.
                throw e
            } catch (e: Exception) {
                listener.onFailure(e)
                return@launch
            }
            // Called outside the try, so an exception thrown by onSuccess is not reported through
            // onFailure.
            listener.onSuccess(image)
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }

    interface Listener {
        fun onSuccess(data: ByteArray)

        fun onFailure(t: Throwable)
    }
}
