package com.atlassian.mobilekit.module.mediaservices.apiclient.util;

import android.text.TextUtils;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;

/**
 * Utility class providing helper methods for MediaCollection objects
 */
public class MediaCollectionUtils {

    /**
     * Verify if the media collection object has information.
     *
     * @param mediaCollection {@link MediaCollection} object that we want to verify.
     * @return true if it has generic collection info, false if it does not or is null
     */
    public static boolean hasCollectionInformation(MediaCollection mediaCollection) {
        // Only the name is checked. A collection with a null or empty name counts as having no
        // information, whatever else it holds.
        return mediaCollection != null
                && !TextUtils.isEmpty(mediaCollection.getName());
    }
}
