/*
 * Contract of an uploader that queues MediaUploadItems, sends them in turn and can finalize each
 * into a MediaFile placed in a MediaCollection. The with-methods return the uploader so
 * configuration calls chain. Two listener kinds hear the events: UploaderListener for the host
 * app, whose methods all default to doing nothing, and InternalListener for the media components.
 * InternalListener must implement every event, including items added or removed, an empty queue
 * and a reset.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.loaders;

import androidx.core.util.Pair;

import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem;
import com.atlassian.mobilekit.module.mediaservices.apiclient.uploader.MediaUploadItemTransformer;
import com.atlassian.mobilekit.module.mediaservices.common.model.MediaServicesError;

import java.util.List;

/**
 * Uploads media items one after another, optionally turning each upload into a file
 * ("finalizing"), and reports every step to its listeners.
 */
public interface MediaUploader {

    /**
     * Returns the uploader so the configuration calls can be chained.
     */
    MediaUploader withMediaUploaderListener(UploaderListener listener);

    /**
     * @deprecated the endpoint is no longer chosen by the caller.
     */
    @Deprecated
    MediaUploader withEndpoint(Endpoint endpoint);

    /**
     * Items are passed through the transformer when they are queued.
     */
    MediaUploader withMediaUploadItemTransformer(MediaUploadItemTransformer mediaUploadItemTransformer);

    /**
     * Unlike the with-methods, this returns nothing, so it cannot be chained.
     */
    void setMediaUploaderInternalListener(InternalListener listener);

    /**
     * Stops the running upload and forgets every item.
     */
    void resetUploads();

    /**
     * True while an item is neither finished nor failed.
     */
    boolean hasItemsInProgress();

    String getUniqueIdFor(MediaUploadItem mediaUploadItem);

    /**
     * Tells the listeners when nothing is queued, or when every item has finished.
     */
    void checkForFinishedOrEmptyUploads();

    /**
     * The files made from finished items, with the collection each went into.
     */
    List<Pair<MediaFile, MediaCollection>> getFinalizedItems();

    List<MediaUploadItem> getItems();

    List<MediaUploadItem> getFinishedItems();

    List<MediaUploadItem> getFailedItems();

    /**
     * Acts on one queued item; resetUploads is the form that stops everything.
     */
    void cancelUpload(MediaUploadItem mediaUploadItem);

    void upload(MediaUploadItem item);

    /**
     * Each single-item method has a list form taking several items at once.
     */
    void upload(List<MediaUploadItem> items);

    /**
     * Adds the finalizing step whose file and collection pair later reaches onUploadFinish; plain
     * upload leaves that pair null.
     */
    void uploadAndFinalize(MediaUploadItem mediaUploadItem);

    void uploadAndFinalize(List<MediaUploadItem> mediaUploadItems);

    MediaCollection getMediaCollection();

    MediaServicesConfiguration getMediaServicesConfiguration();

    /**
     * Upload endpoints of the media API.
     *
     * @deprecated only the upload endpoint is used.
     */
    @Deprecated
    enum Endpoint {
        /**
         * The only constant, so withEndpoint has no real choice to make.
         */
        UPLOAD
    }

    /**
     * The stage an upload is at, and for the uploading stage how many bytes have been sent.
     */
    class UploaderProgress {
        private final MediaStatus mediaStatus;
        private final long bytesUploaded;
        /**
         * totalBytes is 0 for stages built with the one-argument constructor; getProgress reads 0
         * as an unknown size.
         */
        private final long totalBytes;

        public UploaderProgress(MediaStatus mediaStatus) {
            // Stages without byte counts get 0 of 0, which getProgress turns into 0.
            this(mediaStatus, 0, 0);
        }

        public UploaderProgress(MediaStatus mediaStatus, long bytesUploaded, long totalBytes) {
            this.mediaStatus = mediaStatus;
            this.bytesUploaded = bytesUploaded;
            this.totalBytes = totalBytes;
        }

        public MediaStatus getMediaStatus() {
            return mediaStatus;
        }

        public long getBytesUploaded() {
            return bytesUploaded;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        /**
         * Share of the bytes sent, 0 to 1; 0 while the size is unknown.
         */
        public float getProgress() {
            // Returning early also avoids dividing by zero; a negative total is treated the same
            // as an unknown one.
            if (totalBytes <= 0) {
                return 0f;
            }
            // The float cast avoids integer division: 250 of 1000 gives 0.25, not 0. Overshoot is
            // clamped, so 1500 of 1000 gives 1, not 1.5.
            return Math.min(1f, (float) bytesUploaded / totalBytes);
        }
    }

    /**
     * What the host app hears about uploads; every method does nothing unless overridden.
     */
    interface UploaderListener {
        /**
         * A host listener overrides only the events it needs; the rest stay no-ops.
         */
        default void onUploadStart(MediaUploader uploader, MediaUploadItem mediaUploadItem) {
        }

        default void onUploadProgress(MediaUploader uploader, UploaderProgress progress, MediaUploadItem mediaUploadItem) {
        }

        /**
         * @param mediaFilePair the file made and its collection, or null when the item was not
         *                      finalized
         */
        default void onUploadFinish(MediaUploader uploader, MediaUploadItem mediaUploadItem, Pair<MediaFile, MediaCollection> mediaFilePair) {
        }

        default void onUploadError(MediaUploader uploader, MediaServicesError error, UploaderProgress progress, MediaUploadItem mediaUploadItem) {
        }

        /**
         * Receives plain MediaFiles without their collections, whereas
         * InternalListener.onUploadsFinished receives file and collection pairs.
         */
        default void onUploadsDone(MediaUploader uploader, List<MediaUploadItem> mediaUploadItems, List<MediaFile> mediaFiles) {
        }
    }

    /**
     * What the media components that show the uploads hear.
     */
    interface InternalListener {
        void onUploadItemsAdded(List<MediaUploadItem> mediaUploadItems);

        void onUploadItemRemoved(MediaUploadItem mediaUploadItem);

        void onUploadStart(MediaUploadItem mediaUploadItem);

        void onUploadProgress(UploaderProgress progress, MediaUploadItem mediaUploadItem);

        void onUploadFinish(MediaUploadItem mediaUploadItem, Pair<MediaFile, MediaCollection> mediaFilePair);

        void onUploadError(MediaServicesError error, UploaderProgress progress, MediaUploadItem mediaUploadItem);

        void onUploadsFinished(List<MediaUploadItem> mediaUploadItems, List<Pair<MediaFile, MediaCollection>> mediaFileList);

        void onUploadsEmpty();

        void onUploadsReset();
    }
}
