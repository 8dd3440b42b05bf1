/*
 * Queues media items and uploads them one at a time on a background task, reporting each stage to
 * two optional listeners and to an upload-events tracker. A call to upload transforms the items if
 * a transformer is set, adds them to the shared queue and starts the next one; if a collection
 * request exists, the collection is fetched first, then write auth, then an UploadTask sends the
 * chunks and, when asked, finalizes the file. Every outcome passes through the inner Listener,
 * which records finished or failed items in the queue and calls uploadFromQeue again. The queue
 * therefore drains item by item until it is empty, when the empty or all-finished callbacks fire.
 * The single uploadTask field keeps a second upload from starting while one is running.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.loaders;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import com.atlassian.media.model.FileModel;
import com.atlassian.media.response.CreateFileUploadResponse;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaCollectionRequest;
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaServicesAuth;
import com.atlassian.mobilekit.module.mediaservices.apiclient.fetcher.ChunkUploader;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.Chunk;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaApiFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem;
import com.atlassian.mobilekit.module.mediaservices.apiclient.queue.MediaUploaderQueue;
import com.atlassian.mobilekit.module.mediaservices.apiclient.upload.MediaUploaderEvents;
import com.atlassian.mobilekit.module.mediaservices.apiclient.uploader.MediaCollectionFetchedListener;
import com.atlassian.mobilekit.module.mediaservices.apiclient.uploader.MediaUploadItemTransformer;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaItemUtils;
import com.atlassian.mobilekit.module.mediaservices.common.model.MediaServicesError;
import com.atlassian.mobilekit.module.mediaservices.common.util.DebugUtils;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

/**
 * Upload media files
 */
public class LegacyMediaUploader extends BaseLoader implements MediaUploader {
    /**
     * The tag takes the interface's simple name, not this class's, so log lines read as coming
     * from MediaUploader.
     */
    private static final String TAG = MediaUploader.class.getSimpleName();

    /**
     * Passed to the upload-events tracker with every event it records for this uploader.
     */
    private static final int UPLOADER_VERSION = 1;

    /**
     * The task for the item now uploading, or null; uploadFromQeue checks its status so only one
     * upload runs at a time.
     */
    private UploadTask uploadTask;
    /**
     * May be null, and that picks the path: null means auth only, otherwise the collection is
     * fetched before auth.
     */
    private final MediaCollectionRequest mediaCollectionRequest;

    /**
     * Shared by every method here: holds all added items plus the finished, failed and finalized
     * sets, which the status checks compare by size.
     */
    private final MediaUploaderQueue queue = new MediaUploaderQueue();

    /**
     * Field initializers run after the super(...) call in each constructor, so the base
     * configuration is already set when this reads it.
     */
    private final MediaUploaderEvents mediaUploaderEvents = new MediaUploaderEvents(getMediaServicesConfiguration().getAtlassianUserTracking(), UPLOADER_VERSION);

    /**
     * Every event goes through this dispatcher, so queue bookkeeping, analytics and both external
     * listeners stay in step.
     */
    private final Listener listener;
    private UploaderListener uploaderListener;
    private InternalListener internalListener;
    /**
     * Optional; when null, items are queued as given.
     */
    private MediaUploadItemTransformer mediaUploadItemTransformer;
    /**
     * Optional; when set, it is told about each collection fetched before auth is requested for
     * that item.
     */
    private MediaCollectionFetchedListener mediaCollectionFetchedListener;

    /**
     * Constructor of MediaUploader
     * @param mediaServicesConfiguration configuration
     * @param mediaCollectionRequest a collection request instance.
     */
    public LegacyMediaUploader(MediaServicesConfiguration mediaServicesConfiguration, MediaCollectionRequest mediaCollectionRequest) {
        super(mediaServicesConfiguration);

        this.mediaCollectionRequest = mediaCollectionRequest;
        listener = new Listener();
    }

    /**
     * The request comes from the base-class helper; if it returns null, uploads take the auth-only
     * path.
     */
    public LegacyMediaUploader(MediaServicesConfiguration mediaServicesConfiguration, MediaCollection mediaCollection) {
        super(mediaServicesConfiguration);

        listener = new Listener();
        mediaCollectionRequest = getDefaultCollectionRequestOrNull(mediaCollection);
    }

    public LegacyMediaUploader(MediaServicesConfiguration mediaServicesConfiguration) {
        // The cast picks this overload, since a bare null would match both two-argument
        // constructors.
        this(mediaServicesConfiguration, (MediaCollectionRequest) null);
    }

    @Override
    public MediaUploader withMediaUploaderListener(UploaderListener listener) {
        setMediaUploaderListener(listener);
        return this;
    }

    public void setMediaUploaderListener(UploaderListener listener) {
        this.uploaderListener = listener;
    }

    /**
     * No longer used.
     * @param endpoint target endpoint of MediaUploader
     */
    @Override
    @Deprecated
    public MediaUploader withEndpoint(Endpoint endpoint) {
        // Does nothing but return this, so chained calls that still pass an endpoint keep
        // compiling and working.
        return this;
    }

    @Deprecated
    public void setEndpoint(Endpoint endpoint) {
        // do nothing
    }

    @Override
    public MediaUploader withMediaUploadItemTransformer(MediaUploadItemTransformer mediaUploadItemTransformer)  {
        this.mediaUploadItemTransformer = mediaUploadItemTransformer;

        return this;
    }

    public MediaUploader withMediaCollectionFetchedListener(MediaCollectionFetchedListener mediaCollectionFetchedListener) {
        this.mediaCollectionFetchedListener = mediaCollectionFetchedListener;
        return this;
    }

    @Override
    public void setMediaUploaderInternalListener(InternalListener listener) {
        this.internalListener = listener;
    }

    @Override
    public void resetUploads() {
        if (uploadTask != null) {
            uploadTask.cancelTask();
        }
        queue.reset();
        listener.onUploadsReset();
    }

    /**
     * True only when no item was ever added or all were cleared, whatever their state.
     */
    public boolean checkForEmptyUploads() {
        List<MediaUploadItem> uploadItems = queue.getAllItems();
        return uploadItems.isEmpty();
    }

    /**
     * Compares counts only, so a failed item keeps this false: with 3 items, 2 finished and 1
     * failed, 3 != 2 and no finished callback fires.
     */
    public boolean checkForFinishedUploads() {
        return queue.getAllItems().size() == queue.getFinishedItems().size();
    }

    @Override
    public boolean hasItemsInProgress() {
        return  queue.getAllItems().size() !=
                queue.getFinishedItems().size() + queue.getFailedItems().size();
    }

    @Override
    public String getUniqueIdFor(MediaUploadItem mediaUploadItem) {
        return mediaUploadItem.getKey();
    }

    @Override
    public void checkForFinishedOrEmptyUploads() {
        if (checkForEmptyUploads()) {
            listener.onUploadsEmpty();
            return;
        }
        if (checkForFinishedUploads()) {
            listener.onUploadsFinished(getFinishedItems(), getFinalizedItems());
        }
    }

    @Override
    public List<Pair<MediaFile, MediaCollection>> getFinalizedItems() {
        return queue.getFinalizedItems();
    }

    public List<Pair<MediaFile, MediaCollection>> getFinalizedItems(boolean sortArray) {
        return queue.getFinalizedItems(sortArray);
    }

    @Override
    public List<MediaUploadItem> getItems() {
        return queue.getAllItems();
    }

    @Override
    public List<MediaUploadItem> getFinishedItems() {
        return queue.getFinishedItems();
    }

    public List<MediaUploadItem> getFinishedItems(boolean sortArray) {
        return queue.getFinishedItems(sortArray);
    }

    @Override
    public List<MediaUploadItem> getFailedItems() {
        return queue.getFailedItems();
    }

    @Override
    public void cancelUpload(MediaUploadItem mediaUploadItem) {
        cancelled = true;
        if (uploadTask != null && uploadTask.mediaUploadItem.equals(mediaUploadItem)) {
            uploadTask.cancelTask();
        }
        // A USER_CANCELLED error skips analytics, the internal listener and the failed list, but
        // the uploader listener still hears it and the error path asks for the next item.
        listener.onUploadError(MediaServicesError.USER_CANCELLED, null, mediaUploadItem);
        queue.removeFromQueues(mediaUploadItem);
        listener.onUploadItemRemoved(mediaUploadItem);

        // Runs after the removal so the item no longer counts toward the totals the two checks
        // compare.
        checkForFinishedOrEmptyUploads();
    }

    @Override
    public void upload(MediaUploadItem item) {
        // Without finalizing, a successful upload reports a null file pair, because no MediaFile
        // is created.
        upload(item, false);
    }

    @Override
    public void upload(List<MediaUploadItem> items) {
        upload(items, false);
    }

    @Override
    public void uploadAndFinalize(MediaUploadItem mediaUploadItem) {
        // With finalizing, the item is registered with the upload endpoint after its chunks are
        // sent, and the new file id comes back in the MediaFile.
        upload(mediaUploadItem, true);
    }

    @Override
    public void uploadAndFinalize(List<MediaUploadItem> mediaUploadItems) {
        upload(mediaUploadItems, true);
    }

    @Override
    public MediaCollection getMediaCollection() {
        // Without a collection request, as the single-argument constructor leaves it, there is no
        // collection.
        if (mediaCollectionRequest == null) {
            return null;
        }
        return mediaCollectionRequest.collectionRequest();
    }

    /**
     * Wraps the single item in a one-element list so both entry points share the list path.
     */
    private void upload(MediaUploadItem mediaUploadItem, boolean doFinalize) {
        cancelled = false;
        List<MediaUploadItem> uploadItems = new ArrayList<MediaUploadItem>();
        uploadItems.add(mediaUploadItem);
        upload(uploadItems, doFinalize);
    }

    private void upload(List<MediaUploadItem> mediaUploadItems, boolean doFinalize) {
        cancelled = false;
        mediaUploadItems = transformUploadItems(mediaUploadItems);

        // The finalize flag is passed with the batch; the task later reads it per item through
        // shouldFinalize.
        queue.addToUploadQueue(mediaUploadItems, doFinalize);

        // Hands over the whole queue contents, not only the newly added items.
        listener.onUploadItemsAdded(queue.getAllItems());

        // If an upload is already running this returns at once, and the running task's completion
        // picks up the new items.
        uploadFromQeue();
    }

    private List<MediaUploadItem> transformUploadItems(List<MediaUploadItem> mediaUploadItems) {
        // Without a transformer, the caller's own list is queued.
        if (mediaUploadItemTransformer == null) {
            return mediaUploadItems;
        }

        // A new list keeps the input order, with one transformed item per input item.
        List<MediaUploadItem> mediaUploadItemListTransform = new ArrayList<>();

        for (MediaUploadItem mediaUploadItem : mediaUploadItems) {
            MediaUploadItem newMediaUploadItem = mediaUploadItemTransformer.transform(mediaUploadItem);
            mediaUploadItemListTransform.add(newMediaUploadItem);
        }

        return mediaUploadItemListTransform;
    }

    private void uploadFromQeue() {
        cancelled = false;
        // A running task will call back into this method when it finishes or fails, so returning
        // here does not stall the queue.
        if (uploadTask != null && uploadTask.getTaskStatus() == AsyncTask.Status.RUNNING) {
            Sawyer.safe.d(TAG, "Task running, waiting for finished");
            return;
        }
        final MediaUploadItem mediaUploadItem = queue.getNextFileFromUploadQueue();
        // Null means nothing is left to start; clearing the task lets a later upload call begin
        // fresh, and the empty or finished callbacks fire.
        if (mediaUploadItem == null) {
            Sawyer.safe.d(TAG, "Queue is empty");
            uploadTask = null;

            checkForFinishedOrEmptyUploads();
            return;
        }

        // The CLIENT_ERROR path records the item as failed and re-enters this method, so the queue
        // moves on without an explicit loop here.
        if (!mediaUploadItem.canBeUploaded()) {
            Sawyer.safe.e(TAG, "File can't be uploaded");
            listener.onUploadError(MediaServicesError.CLIENT_ERROR, null, mediaUploadItem);
            return;
        }

        // The start event and analytics record fire before any network call, so the item shows as
        // started even if auth then fails.
        listener.onUploadStart(mediaUploadItem);
        if (mediaCollectionRequest == null) {
            requestAuth(mediaUploadItem, null );
        } else {
            requestCollectionAndAuth(mediaUploadItem);
        }

    }

    /**
     * Emits a FETCHING_JWT stage, then asks for write auth scoped to the collection, which is null
     * on the auth-only path.
     */
    private void requestAuth(final MediaUploadItem mediaUploadItem, final MediaCollection mediaCollection) {

        final UploaderProgress uploaderProgress = new UploaderProgress(MediaStatus.FETCHING_JWT);
        listener.onUploadProgress(uploaderProgress, mediaUploadItem);
        requestAuth( new MediaAuthContext(MediaAuthContext.Type.WRITE, null, mediaCollection), new AuthAndBaseUrlRequest() {
            @Override
            public void onSuccess(MediaServicesAuth auth, String baseUrl) {
                // Each item gets a new task, and storing it is what lets uploadFromQeue and
                // cancelUpload see the running upload.
                uploadTask = new UploadTask(auth, baseUrl, mediaUploadItem, mediaCollection);
                uploadTask.execute();
            }

            @Override
            public void onFailed() {
                // The same FETCHING_JWT progress object goes with the error, so receivers know the
                // failure came at the auth stage.
                listener.onUploadError(MediaServicesError.JWT_REQUEST_FAILED, uploaderProgress, mediaUploadItem);
            }
        } );
    }

    private void requestCollectionAndAuth(final MediaUploadItem mediaUploadItem) {

        // Emits a FETCHING_COLLECTION stage first, and that object goes with any failure reported
        // below.
        final UploaderProgress uploaderProgress = new UploaderProgress(MediaStatus.FETCHING_COLLECTION);
        listener.onUploadProgress(uploaderProgress, mediaUploadItem);

        // uploadFromQeue only calls this when a request exists; this guard reports CLIENT_ERROR
        // rather than throwing if that ever changes.
        if (mediaCollectionRequest == null) {
            listener.onUploadError(MediaServicesError.CLIENT_ERROR, uploaderProgress, mediaUploadItem);
            return;
        }
        final MediaCollectionRequest.Response collectionResponse = new MediaCollectionRequest.Response() {
            @Override
            public void onSuccess(MediaCollection mediaCollection) {

                if (mediaCollectionFetchedListener != null) {
                    // Runs before auth is requested, so the listener sees the collection even if
                    // auth later fails.
                    mediaCollectionFetchedListener.onCollectionFetched(mediaCollection);
                }
                requestAuth( mediaUploadItem, mediaCollection);
            }

            @Override
            public void onFailed() {
                // A failed collection fetch is reported as a client error, not a network error.
                listener.onUploadError(MediaServicesError.CLIENT_ERROR, uploaderProgress, mediaUploadItem);
            }
        };

        mediaCollectionRequest.collectionRequest(new CollectionRequestResultHandler(collectionResponse));
    }

    /**
     * Item-added, removed, empty and reset events go only to the internal listener; start,
     * progress, finish and error also reach the uploader listener.
     */
    private class Listener implements InternalListener {
        @Override
        public void onUploadItemsAdded(List<MediaUploadItem> mediaUploadItems) {
            if (internalListener == null) {
                return;
            }

            internalListener.onUploadItemsAdded(mediaUploadItems);
        }

        @Override
        public void onUploadItemRemoved(MediaUploadItem mediaUploadItem) {
            if (internalListener == null) {
                return;
            }

            internalListener.onUploadItemRemoved(mediaUploadItem);
        }

        @Override
        public void onUploadStart(MediaUploadItem mediaUploadItem) {
            // The analytics event is recorded whether or not any listener is set.
            mediaUploaderEvents.commenced(mediaUploadItem);

            if (internalListener != null) {
                internalListener.onUploadStart(mediaUploadItem);
            }
            if (uploaderListener != null) {
                uploaderListener.onUploadStart(LegacyMediaUploader.this, mediaUploadItem);
            }
        }

        @Override
        public void onUploadProgress(UploaderProgress progress, MediaUploadItem mediaUploadItem) {
            if (internalListener != null) {
                internalListener.onUploadProgress(progress, mediaUploadItem);
            }

            if (uploaderListener != null) {
                uploaderListener.onUploadProgress(LegacyMediaUploader.this, progress, mediaUploadItem);
            }
        }

        @Override
        public void onUploadFinish(MediaUploadItem mediaUploadItem, Pair<MediaFile, MediaCollection> mediaFilePair) {
            mediaUploaderEvents.uploadedSuccessfully(mediaUploadItem);

            // The item is recorded as finished before listeners run, so a listener reading
            // getFinishedItems or getFinalizedItems already sees it.
            queue.addFinishedItem(mediaUploadItem, mediaFilePair);

            if (internalListener != null) {
                internalListener.onUploadFinish(mediaUploadItem, mediaFilePair);
            }

            if (uploaderListener != null) {
                uploaderListener.onUploadFinish(LegacyMediaUploader.this, mediaUploadItem, mediaFilePair);
            }
            // Starting the next item last keeps callbacks for one item from mixing with the next
            // item's start.
            uploadFromQeue();
        }

        @Override
        public void onUploadError(MediaServicesError error, UploaderProgress progress, MediaUploadItem mediaUploadItem) {
            // User cancellations are not counted as failures: no analytics, no internal-listener
            // error and no entry in the failed list.
            if (error != MediaServicesError.USER_CANCELLED) {
                mediaUploaderEvents.uploadedUnsuccessfully(mediaUploadItem, error);
                if (internalListener != null) {
                    internalListener.onUploadError(error, progress, mediaUploadItem);
                }
            }

            if (uploaderListener != null) {
                uploaderListener.onUploadError(LegacyMediaUploader.this, error, progress, mediaUploadItem);
            }

            if (error != MediaServicesError.USER_CANCELLED) {
                queue.addFailedItem(mediaUploadItem);
            }

            // Every error, cancellation included, moves on to the next queued item.
            uploadFromQeue();
        }

        @Override
        public void onUploadsFinished(List<MediaUploadItem> mediaUploadItems, List<Pair<MediaFile, MediaCollection>> mediaFileList) {
            if (internalListener != null) {
                internalListener.onUploadsFinished(mediaUploadItems, mediaFileList);
            }
            if (uploaderListener != null) {
                // The uploader listener gets plain media files pulled out of the file/collection
                // pairs, not the pairs themselves.
                uploaderListener.onUploadsDone(LegacyMediaUploader.this, mediaUploadItems, MediaItemUtils.getMediaFilesFromMediaFilePairs(mediaFileList));
            }
        }

        @Override
        public void onUploadsEmpty() {
            if (internalListener == null) {
                return;
            }

            internalListener.onUploadsEmpty();
        }

        @Override
        public void onUploadsReset() {
            if (internalListener == null) {
                return;
            }

            internalListener.onUploadsReset();
        }
    }

    /**
     * One task per item: it uploads the chunks and, when the item asks for it, finalizes in the
     * background, then reports on completion through the outer listener.
     */
    private class UploadTask extends LoaderTask {

        private final MediaUploadItem mediaUploadItem;
        private final MediaCollection mediaCollection;
        /**
         * Set by the chunk listener or by finalize; once set, the background steps stop, and
         * onPostExecute reports it instead of a finish.
         */
        private MediaServicesError mediaServicesError;
        /**
         * The last stage reported by the chunk uploader, sent along with any error so receivers
         * know how far the upload got.
         */
        private UploaderProgress uploaderProgress;

        public UploadTask(MediaServicesAuth mediaServicesAuth, String baseUrl, MediaUploadItem mediaUploadItem, MediaCollection mediaCollection) {
            super(mediaServicesAuth, baseUrl);
            this.mediaUploadItem = mediaUploadItem;
            this.mediaCollection = mediaCollection;
        }

        @Override
        protected void cancelTask() {
            // A finished task is left alone, so cancelling a task whose results were already
            // delivered has no effect.
            if (getTaskStatus() == AsyncTask.Status.FINISHED) {
                return;
            }
            super.cancelTask();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);

            if (values == null || values.length == 0) {
                return;
            }

            // Two shapes are handled: a lone progress value forwards progress, and an error
            // followed by a progress reports a failure; any other shape is ignored.
            if (values[0] instanceof UploaderProgress) {
                // call to onUploadProgress
                listener.onUploadProgress((UploaderProgress) values[0], mediaUploadItem);
            } else if (values.length == 2 && values[0] instanceof MediaServicesError
                    && values[1] instanceof UploaderProgress) {
                // call to onUploadError
                final MediaServicesError error = (MediaServicesError) values[0];
                final UploaderProgress progress = (UploaderProgress) values[1];
                listener.onUploadError(error, progress, mediaUploadItem);
            }
        }

        @Override
        protected FileContainer doInBackground(String... strings) {
            // The chunk listener writes the upload id and chunks back onto the item, which
            // finalize and the upload configuration read later.
            chunkUploader = new ChunkUploader(mediaServicesAuth, baseUrl, LegacyMediaUploader.this.mediaApiClientConfiguration, chunkUploaderListener);
            chunkUploader.uploadToUploadEndpoint(new UploadConfiguration());

            // The chunk upload reports failure only through the listener, so the error field is
            // checked once the call returns.
            if (mediaServicesError != null) {
                return null;
            }

            MediaFile mediaFile = null;
            // Without finalizing, the media file stays null, and the result carries only the item
            // and collection.
            if (mediaUploadItem.shouldFinalize()) {
                mediaFile = finalize(mediaUploadItem);
            }

            if (mediaServicesError != null) {
                return null;
            }

            // A null return means failure; onPostExecute reads the error field to report it.
            return new FileContainer(mediaUploadItem, new Pair<>(mediaFile, mediaCollection));
        }

        /**
         * Registers the uploaded chunks as a file, naming the collection when there is one, and
         * maps the response status to a MediaFile or an error.
         */
        private MediaFile finalize(MediaUploadItem item) {
            CreateFileUploadResponse response;
            try {
                String collectionName = null;
                if (mediaCollection != null) {
                    collectionName = getCollectionName(mediaCollection);
                }
                // The upload id set by the chunk listener is needed here; an item that can't be
                // finalized is a client error with no request sent.
                if (item != null && item.canBeFinalizedOnUploadEndpoint()) {
                    response = chunkUploader.finalizeFileForUploadEndpoint(item.getUploadId(), item.getMimeType(), item.getName(), collectionName);
                } else {
                    mediaServicesError = MediaServicesError.CLIENT_ERROR;
                    return null;
                }
            } catch (TimeoutException | SocketTimeoutException | ConnectException | UnknownHostException | RuntimeException e) {
                DebugUtils.printExceptionStackTrace(e);
                Sawyer.safe.e(TAG, e, "network exception uploading media");
                mediaServicesError = MediaServicesError.NETWORK_ERROR;
                mediaServicesError.setException(e);
                return null;
            } catch (Exception e) {
                DebugUtils.printExceptionStackTrace(e);
                Sawyer.safe.e(TAG, e, "unknown exception uploading media");
                mediaServicesError = MediaServicesError.UNKNOWN;
                mediaServicesError.setException(e);
                return null;
            }

            // A missing response or outcome means no status came back, so it counts as a network
            // error with no error code.
            if (response != null && response.getOutcome() != null) {
                int code = response.getOutcome().getStatusCode();

                switch (code) {
                    case 201: {
                            //201 Created Response received if the file creation passes.
                        if (response.getPayload() == null) {
                            mediaServicesError = MediaServicesError.API_ERROR;
                            mediaServicesError.setErrorCode(code);
                            return null;
                        }
                        // A 201 with no payload or data is still an API_ERROR carrying 201 as its
                        // code.
                        FileModel.DataModel dataModel = response.getPayload().getData();
                        if (dataModel == null) {
                            mediaServicesError = MediaServicesError.API_ERROR;
                            mediaServicesError.setErrorCode(code);
                            return null;
                        }
                        // Only the id is taken from the response; the new file starts marked
                        // PROCESSING.
                        MediaApiFile mediaApiFile = new MediaApiFile();
                        mediaApiFile.setId(dataModel.getId().toString());
                        mediaApiFile.setMediaStatus(MediaStatus.PROCESSING);
                        return new MediaFile(mediaApiFile);
                    }
                    case 403: {
                        //403 Forbidden
                        mediaServicesError = MediaServicesError.AUTHENTICATION_ERROR;
                        mediaServicesError.setErrorCode(code);
                        return null;
                    }

                    // Any other status, for example 500, becomes an API_ERROR with that code
                    // attached.
                    default: {
                        mediaServicesError = MediaServicesError.API_ERROR;
                        mediaServicesError.setErrorCode(code);
                        return null;
                    }
                }
            } else {
                mediaServicesError = MediaServicesError.NETWORK_ERROR;
                return null;
            }
        }

        private final ChunkUploader.ChunkUploaderListener chunkUploaderListener = new ChunkUploader.ChunkUploaderListener() {
            @Override public void onUploadIdFetched(UUID uploadId) { mediaUploadItem.setUploadId(uploadId); }
            @Override public void onUpdateChunks(List<Chunk> chunks) { mediaUploadItem.setChunks(chunks); }
            @Override public void onSuccess() { /* do nothing */ }
            @Override public void onProgress(UploaderProgress uploaderProgress) {
                // The latest progress is kept so a later error can report the stage, and published
                // so onProgressUpdate forwards it on the main thread.
                UploadTask.this.uploaderProgress = uploaderProgress;
                UploadTask.this.publishProgress(uploaderProgress);
            }
            // Only records the failure; doInBackground checks this field after the chunk upload
            // returns.
            @Override public void onFailed(MediaServicesError mediaServicesError) { UploadTask.this.mediaServicesError = mediaServicesError; }

        };

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // A cancelled task reports nothing; cancelUpload has already sent the USER_CANCELLED
            // error itself.
            if (isCancelled()) {
                return;
            }

            if (mediaServicesError != null) {
                // Errors take priority over any returned value, and the last recorded progress
                // goes with them.
                listener.onUploadError(mediaServicesError, uploaderProgress, mediaUploadItem);
                return;
            }

            // doInBackground returns null on every failure path, which was already reported above,
            // so anything else is dropped here.
            if (!(o instanceof FileContainer)) {
                return;
            }

            FileContainer fileContainer = (FileContainer) o;
            // When finalizing was asked for but no file came back, no finish is reported.
            if (mediaUploadItem.shouldFinalize() && fileContainer.getMediaFileOrNull() == null) {
                return;
            }

            // Without finalizing, getMediaFileOrNull yields null, so the finish event carries a
            // null pair.
            listener.onUploadFinish(fileContainer.mediaUploadItem, fileContainer.getMediaFileOrNull());
        }

        /**
         * Supplies the chunk uploader with the item's chunks, a stream over its content and its
         * byte size.
         */
        private class UploadConfiguration implements ChunkUploader.UploadConfiguration {
            @Override
            public List<Chunk> getChunks() {
                return mediaUploadItem.getChunks();
            }

            @Override
            public InputStream getInputStream() {
                try {
                    // The stream is opened through the app context from the configuration; any
                    // failure yields null.
                    return mediaUploadItem.getInputStream(getMediaServicesConfiguration().getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            public long getSize() {
                // A stored size of zero or less falls back to available() on a newly opened
                // stream; if that throws, the original value is returned.
                long size = mediaUploadItem.getSize();
                if (size <= 0) {
                    try {
                        size = getInputStream().available();
                    } catch (Exception e) {
                        DebugUtils.printExceptionStackTrace(e);
                    }
                }

                return size;
            }
        }

        /**
         * Carries the item and its (file, collection) pair from the background step to
         * onPostExecute.
         */
        private class FileContainer {
            private final MediaUploadItem mediaUploadItem;
            private final Pair<MediaFile, MediaCollection> mediaFile;

            private FileContainer(MediaUploadItem mediaUploadItem, Pair<MediaFile, MediaCollection> mediaFile) {
                this.mediaUploadItem = mediaUploadItem;
                this.mediaFile = mediaFile;
            }

            private Pair<MediaFile, MediaCollection> getMediaFileOrNull() {
                // Null whenever no file was made, as when the item was not finalized, even if a
                // collection is known.
                return mediaFile.first == null ? null : mediaFile;
            }
        }
    }


    public interface FinalizeFileListener {
        /**
         * Called when all files has successfully been uploaded and finalized.
         * @param uploader The uploader instance
         * @param mediaFiles The finalized media files list
         */
        void onAllFilesFinalized(MediaUploader uploader, List<MediaFile> mediaFiles);

        /**
         * Called when any of the files failed finalizing
         * @param uploader The uploader instance
         * @param mediaServicesError An error object indicating what went wrong
         * @param finalizedMediaFiles A list of files that has be be finalized
         * @param failedMediaFiles A list of files that was unable to finalize
         */
        void onFileFinalizationFailed(MediaUploader uploader, MediaServicesError mediaServicesError, List<MediaUploadItem> finalizedMediaFiles, List<MediaUploadItem> failedMediaFiles);

        /**
         * Called when a file has successfully been finalized
         * @param uploader The uploader instance
         * @param media A finalized media item
         * @param mediaFile The finalized media file
         */
        void onFileFinalized(MediaUploader uploader, MediaUploadItem media, MediaFile mediaFile);
    }

}
