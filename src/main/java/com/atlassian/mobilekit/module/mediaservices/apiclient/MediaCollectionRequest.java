/*
 * Supplies a media collection either synchronously or through a success/failure callback, and the
 * deprecated callback form is built on the synchronous one.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;

public interface MediaCollectionRequest {
    interface Response {
        void onSuccess(MediaCollection mediaCollection);
        void onFailed();
    }

    @Deprecated
    default void collectionRequest(Response response) {
        MediaCollection mediaCollection = collectionRequest();
        // A null result, including the one from the default implementation, is reported as
        // failure.
        if (mediaCollection == null) {
            response.onFailed();
        } else {
            response.onSuccess(mediaCollection);
        }
    }

    /**
     * Returns null unless overridden, which makes the callback variant call onFailed.
     */
    default MediaCollection collectionRequest() {
        return null;
    }
}
