/*
 * Runs queued uploads one at a time on a scope that uses the main dispatcher. enqueue puts items
 * into the MediaUploaderQueue and starts drainQueue if no drain is running. drainQueue launches
 * one job per item and joins it. uploadItem does the network and file work on the io dispatcher
 * and returns to main for progress. The drain ends with checkForFinishedOrEmptyUploads. uploadJob,
 * currentItem and currentJob record the running drain and the current item, so resetUploads and
 * cancelUpload can stop them.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import android.content.Context
import androidx.core.util.Pair
import com.atlassian.mobilekit.coroutines.DispatcherProvider
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaCollectionRequest
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticationException
import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader
import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader.UploaderProgress
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaApiFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.apiclient.queue.MediaUploaderQueue
import com.atlassian.mobilekit.module.mediaservices.apiclient.uploader.MediaUploadItemTransformer
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaItemUtils
import com.atlassian.mobilekit.module.mediaservices.common.model.MediaServicesError
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * [MediaUploader] on coroutines and the media API's upload calls ([UploadService]): for each item
 * it reserves an upload and a file id, stores the chunks the API does not hold yet, appends them
 * to the upload and, when finalizing, makes the file. Items go one at a time; listeners are called
 * on the main dispatcher.
 */
class NewMediaUploader(
    private val context: Context,
    private val collectionRequest: MediaCollectionRequest?,
    private val uploadService: UploadService,
    private val fileChunker: FileChunker,
    private val mediaUploaderEvents: MediaUploaderEvents,
    private val mediaServicesConfiguration: MediaServicesConfiguration,
    private var itemTransformer: MediaUploadItemTransformer?,
    private var listener: MediaUploader.UploaderListener?,
    private val dispatcherProvider: DispatcherProvider
) : MediaUploader {

    private val queue = MediaUploaderQueue()
    /**
     * With SupervisorJob, a failing or cancelled item job does not cancel the scope, so later
     * items still run. The main dispatcher puts listener calls on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main)
    private var internalListener: MediaUploader.InternalListener? = null
    /**
     * The running drainQueue loop; null or inactive when no drain is running.
     */
    private var uploadJob: Job? = null
    private var currentItem: MediaUploadItem? = null
    /**
     * The job of the item being uploaded. It is a sibling of uploadJob in the same scope, not its
     * child.
     */
    private var currentJob: Job? = null

    override fun withMediaUploaderListener(listener: MediaUploader.UploaderListener?): MediaUploader = apply {
        this.listener = listener
    }

    @Deprecated("the endpoint is no longer chosen by the caller")
    override fun withEndpoint(endpoint: MediaUploader.Endpoint?): MediaUploader = this

    override fun withMediaUploadItemTransformer(mediaUploadItemTransformer: MediaUploadItemTransformer?): MediaUploader = apply {
        itemTransformer = mediaUploadItemTransformer
    }

    override fun setMediaUploaderInternalListener(listener: MediaUploader.InternalListener?) {
        internalListener = listener
    }

    override fun resetUploads() {
        // Item jobs are launched in scope, not inside uploadJob, so cancelling only the drain
        // would leave the current item uploading. Both jobs are cancelled before the queue is
        // cleared.
        uploadJob?.cancel()
        uploadJob = null
        currentJob?.cancel()
        currentJob = null
        currentItem = null
        queue.reset()
        internalListener?.onUploadsReset()
    }

    /**
     * Example: 3 items with 1 finished and 1 failed gives 2, which is not 3, so the result is
     * true.
     */
    override fun hasItemsInProgress(): Boolean =
        queue.getAllItems().size != queue.getFinishedItems().size + queue.getFailedItems().size

    override fun getUniqueIdFor(mediaUploadItem: MediaUploadItem): String = mediaUploadItem.key

    override fun checkForFinishedOrEmptyUploads() {
        val items = queue.getAllItems()
        // When any item has failed, neither branch fires: for example, 2 items with 1 finished and
        // 1 failed send no callback.
        when {
            items.isEmpty() -> internalListener?.onUploadsEmpty()
            items.size == queue.getFinishedItems().size -> {
                val finished = queue.getFinishedItems()
                val finalized = queue.getFinalizedItems()
                internalListener?.onUploadsFinished(finished, finalized)
                listener?.onUploadsDone(this, finished, MediaItemUtils.getMediaFilesFromMediaFilePairs(finalized))
            }
        }
    }

    override fun getFinalizedItems(): List<Pair<MediaFile, MediaCollection>> = queue.getFinalizedItems()

    override fun getItems(): List<MediaUploadItem> = queue.getAllItems()

    override fun getFinishedItems(): List<MediaUploadItem> = queue.getFinishedItems()

    override fun getFailedItems(): List<MediaUploadItem> = queue.getFailedItems()

    override fun cancelUpload(mediaUploadItem: MediaUploadItem) {
        // Cancelling the current job ends the join in drainQueue, which then moves on to the next
        // item. uploadItem rethrows the cancellation, so it reports no error of its own.
        if (currentItem == mediaUploadItem) {
            currentJob?.cancel()
        }
        listener?.onUploadError(this, MediaServicesError.USER_CANCELLED, null, mediaUploadItem)
        // Removing the item makes the queue ignore any finish or failure that the item might still
        // report.
        queue.removeFromQueues(mediaUploadItem)
        internalListener?.onUploadItemRemoved(mediaUploadItem)
        checkForFinishedOrEmptyUploads()
    }

    override fun upload(item: MediaUploadItem) = enqueue(listOf(item), false)

    override fun upload(items: List<MediaUploadItem>) = enqueue(items, false)

    override fun uploadAndFinalize(mediaUploadItem: MediaUploadItem) = enqueue(listOf(mediaUploadItem), true)

    override fun uploadAndFinalize(mediaUploadItems: List<MediaUploadItem>) = enqueue(mediaUploadItems, true)

    override fun getMediaCollection(): MediaCollection? = collectionRequest?.collectionRequest()

    override fun getMediaServicesConfiguration(): MediaServicesConfiguration = mediaServicesConfiguration

    private fun enqueue(items: List<MediaUploadItem>, finalize: Boolean) {
        // The transformer sees every item before it is queued, and the transformed items are the
        // ones that get uploaded and tracked.
        val transformed = itemTransformer?.let { transformer -> items.map { transformer.transform(it) } } ?: items
        queue.addToUploadQueue(transformed, finalize)
        internalListener?.onUploadItemsAdded(queue.getAllItems())
        // A running drain picks up newly queued items itself, so a second loop starts only when
        // none is active.
        if (uploadJob?.isActive != true) {
            uploadJob = scope.launch { drainQueue() }
        }
    }

    private suspend fun drainQueue() {
        while (true) {
            val item = queue.getNextFileFromUploadQueue() ?: break
            currentItem = item
            // Each item is launched as its own job and joined, so items upload strictly one after
            // another, and a single item can be cancelled without ending the loop.
            val job = scope.launch { uploadItem(item) }
            currentJob = job
            job.join()
            currentItem = null
            currentJob = null
        }
        // Runs once the queue is empty and tells the listeners whether everything finished.
        checkForFinishedOrEmptyUploads()
    }

    private suspend fun uploadItem(item: MediaUploadItem) {
        // Only content and file uris are read. Any other uri fails at once with CLIENT_ERROR and
        // no progress, before the commenced event is sent.
        if (!item.canBeUploaded()) {
            reportError(item, MediaServicesError.CLIENT_ERROR, null, null)
            return
        }
        mediaUploaderEvents.commenced(item)
        internalListener?.onUploadStart(item)
        listener?.onUploadStart(this, item)

        var progress = UploaderProgress(MediaStatus.FETCHING_COLLECTION)
        reportProgress(item, progress)
        try {
            val collection = withContext(dispatcherProvider.io) { collectionRequest?.collectionRequest() }
            // Having no collection request means an upload without a collection, while a request
            // that returns null is an error.
            if (collectionRequest != null && collection == null) {
                reportError(item, MediaServicesError.CLIENT_ERROR, progress, null)
                return
            }
            val authContext = MediaAuthContext(MediaAuthContext.Type.WRITE, null, collection)
            // One occurrence key per attempt, shared by createUpload and createFile.
            val occurrenceKey = UUID.randomUUID().toString()

            progress = UploaderProgress(MediaStatus.FETCHING_JWT)
            reportProgress(item, progress)
            val session = withContext(dispatcherProvider.io) { uploadService.createUpload(authContext, occurrenceKey) }
            // A session id that is not a UUID leaves uploadId null.
            item.uploadId = runCatching { UUID.fromString(session.uploadId) }.getOrNull()

            // The chunk list is computed once and cached on the item, so a retry does not read the
            // whole file again just to describe it.
            val chunks = item.chunks ?: withContext(dispatcherProvider.io) {
                item.getInputStream(context).use { fileChunker.describe(it) }
            }.also { item.chunks = it }
            val etags = chunks.map { it.etag }
            // The probe runs on every attempt, so isUploaded reflects what the API holds now, not
            // what an earlier attempt recorded.
            val stored = withContext(dispatcherProvider.io) { uploadService.probe(authContext, etags) }
            chunks.forEach { it.isUploaded = stored.contains(it.etag) }

            // Example: with chunks of 4, 4 and 2 MiB and only the first one stored, progress
            // starts at 4194304 of 10485760.
            var uploaded = chunks.filter { it.isUploaded }.sumOf { it.size.toLong() }
            progress = UploaderProgress(MediaStatus.UPLOADING, uploaded, item.size)
            reportProgress(item, progress)
            if (chunks.any { !it.isUploaded }) {
                withContext(dispatcherProvider.io) {
                    // The file is read again, and its fresh chunks are paired by position with the
                    // cached list. Stored chunks are read but not sent.
                    item.getInputStream(context).use { input ->
                        fileChunker.chunks(input).zip(chunks.asSequence()).forEach { (data, chunk) ->
                            if (!chunk.isUploaded) {
                                uploadService.uploadChunk(authContext, chunk.etag, data.bytes) { }
                                chunk.isUploaded = true
                                uploaded += chunk.size
                                val chunkProgress = UploaderProgress(MediaStatus.UPLOADING, uploaded, item.size)
                                // Progress goes back to main so listeners receive it on the main
                                // thread.
                                withContext(dispatcherProvider.main) { reportProgress(item, chunkProgress) }
                            }
                        }
                    }
                }
            }
            // All etags are appended in file order from offset 0, including those of chunks the
            // API already had.
            withContext(dispatcherProvider.io) { uploadService.addChunks(authContext, session.uploadId, etags, 0) }

            var mediaFilePair: Pair<MediaFile, MediaCollection>? = null
            if (item.shouldFinalize()) {
                progress = UploaderProgress(MediaStatus.FINALIZING, item.size, item.size)
                reportProgress(item, progress)
                // createFile gets the same occurrence key and upload id, plus the file id reserved
                // with the session, and returns the new file's id.
                val fileId = withContext(dispatcherProvider.io) {
                    uploadService.createFile(authContext, occurrenceKey, session.uploadId, item.name, item.mimeType, session.fileId)
                }
                // The file is marked PROCESSING because the server is still making its artifacts;
                // the collection in the pair may be null.
                mediaFilePair = Pair(MediaFile(processingFile(fileId, item)), collection)
            }
            finish(item, mediaFilePair)
        } catch (e: CancellationException) {
            // CancellationException is an IllegalStateException, so without this first catch a
            // cancel would end in the Exception branch and be reported as a failure.
            throw e
        } catch (e: MediaAuthenticationException) {
            // progress is the last stage reached. During chunk sends it stays the UPLOADING value
            // set before the loop, because the per-chunk values are kept separately.
            reportError(item, MediaServicesError.JWT_REQUEST_FAILED, progress, e)
        } catch (e: HttpException) {
            // Example: 403 gives AUTHENTICATION_ERROR and 500 gives API_ERROR, each carrying its
            // status code for the events.
            val error = if (e.code() == 401 || e.code() == 403) MediaServicesError.AUTHENTICATION_ERROR else MediaServicesError.API_ERROR
            error.errorCode = e.code()
            reportError(item, error, progress, e)
        } catch (e: IOException) {
            reportError(item, MediaServicesError.NETWORK_ERROR, progress, e)
        } catch (e: Exception) {
            Sawyer.safe.e(TAG, e, "unknown exception uploading media")
            reportError(item, MediaServicesError.UNKNOWN, progress, e)
        }
    }

    /**
     * Built locally from the item and the returned id, without asking the API for the file.
     */
    private fun processingFile(fileId: String, item: MediaUploadItem) = MediaApiFile().apply {
        id = fileId
        name = item.name
        mimeType = item.mimeType
        size = item.size
        mediaStatus = MediaStatus.PROCESSING
    }

    /**
     * The internal listener is called first, then the public one; finish and reportError keep the
     * same order.
     */
    private fun reportProgress(item: MediaUploadItem, progress: UploaderProgress) {
        internalListener?.onUploadProgress(progress, item)
        listener?.onUploadProgress(this, progress, item)
    }

    private fun finish(item: MediaUploadItem, mediaFilePair: Pair<MediaFile, MediaCollection>?) {
        mediaUploaderEvents.uploadedSuccessfully(item)
        // The queue is updated before the listeners run, so they already see the item as finished.
        queue.addFinishedItem(item, mediaFilePair)
        internalListener?.onUploadFinish(item, mediaFilePair)
        listener?.onUploadFinish(this, item, mediaFilePair)
    }

    private fun reportError(item: MediaUploadItem, error: MediaServicesError, progress: UploaderProgress?, exception: Exception?) {
        error.exception = exception
        mediaUploaderEvents.uploadedUnsuccessfully(item, error)
        internalListener?.onUploadError(error, progress, item)
        listener?.onUploadError(this, error, progress, item)
        queue.addFailedItem(item)
    }

    private companion object {
        const val TAG = "NewMediaUploader"
    }
}
