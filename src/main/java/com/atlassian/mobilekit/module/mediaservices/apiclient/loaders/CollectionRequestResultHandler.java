/*
 * Wraps a MediaCollectionRequest.Response so that the first of onSuccess or onFailed wins and
 * every later call is dropped. The winning answer runs on the main thread: inline when already
 * there, otherwise posted to a Handler bound to the main looper.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.loaders;

import android.os.Handler;
import android.os.Looper;

import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaCollectionRequest;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;

/**
 * Hands a collection request's answer on to the wrapped response on the main thread, whatever
 * thread the host app answers on, and only once.
 */
class CollectionRequestResultHandler implements MediaCollectionRequest.Response {
    private final MediaCollectionRequest.Response response;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the synchronized deliver, so the check and the set are atomic
     * across threads.
     */
    private boolean answered = false;

    CollectionRequestResultHandler(MediaCollectionRequest.Response response) {
        this.response = response;
    }

    @Override
    public void onSuccess(final MediaCollection mediaCollection) {
        deliver(new Runnable() {
            @Override
            public void run() {
                response.onSuccess(mediaCollection);
            }
        });
    }

    @Override
    public void onFailed() {
        deliver(new Runnable() {
            @Override
            public void run() {
                response.onFailed();
            }
        });
    }

    private synchronized void deliver(Runnable answer) {
        if (answered) {
            return;
        }
        // Set before the answer runs or is posted, so a second answer racing in from another
        // thread is dropped even though the first has not run yet.
        answered = true;
        // Running inline keeps the answer synchronous for callers already on the main thread;
        // posting would push it to a later pass of the loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            mainHandler.post(answer);
        }
    }
}
