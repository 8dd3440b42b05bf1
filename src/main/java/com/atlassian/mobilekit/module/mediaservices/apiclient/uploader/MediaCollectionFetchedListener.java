package com.atlassian.mobilekit.module.mediaservices.apiclient.uploader;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;

/**
 * Listener for media collection fetches
 */
public interface MediaCollectionFetchedListener {

    /**
     * Notify that a collection has been obtained
     * @param mediaCollection collection obtained
     */
    void onCollectionFetched(MediaCollection mediaCollection);
}
