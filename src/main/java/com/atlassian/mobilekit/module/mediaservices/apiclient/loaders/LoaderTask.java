/*
 * Base of the AsyncTasks a loader runs once credentials arrive, holding the auth and base url that
 * subclass requests use. It keeps its own delivered flag, so getTaskStatus already reports
 * FINISHED while onPostExecute or onCancelled is still running. A loader that starts its next task
 * from those callbacks therefore sees this one as done.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.loaders;

import android.os.AsyncTask;

import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaServicesAuth;
import com.atlassian.mobilekit.module.mediaservices.apiclient.fetcher.ChunkUploader;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;

/**
 * Background work of a loader, run with the credentials and base url it was authorized with.
 * Cancelling it also cancels the request its chunk uploader is making.
 */
@SuppressWarnings("deprecation")
abstract class LoaderTask extends AsyncTask<String, Object, Object> {
    protected final MediaServicesAuth mediaServicesAuth;
    protected final String baseUrl;
    /**
     * Null until a subclass sets it; cancelTask checks for that.
     */
    protected ChunkUploader chunkUploader;

    /**
     * Set once the result (or the cancellation) is being delivered. AsyncTask itself only turns
     * FINISHED after onPostExecute returns, and a loader starts its next task from there.
     */
    private volatile boolean delivered = false;

    LoaderTask(MediaServicesAuth mediaServicesAuth, String baseUrl) {
        this.mediaServicesAuth = mediaServicesAuth;
        this.baseUrl = baseUrl;
    }

    protected void cancelTask() {
        cancel(true);
        if (chunkUploader != null) {
            chunkUploader.cancel();
        }
    }

    protected AsyncTask.Status getTaskStatus() {
        return delivered ? AsyncTask.Status.FINISHED : getStatus();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Subclasses that override onPostExecute or onCancelled must call super before starting
        // the next task; otherwise getTaskStatus still reports the AsyncTask status, which is not
        // yet FINISHED.
        delivered = true;
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        delivered = true;
        super.onCancelled();
    }

    protected String getCollectionName(MediaCollection mediaCollection) {
        // Null-safe, so a task without a collection passes a null name on instead of failing.
        return mediaCollection == null ? null : mediaCollection.getName();
    }
}
