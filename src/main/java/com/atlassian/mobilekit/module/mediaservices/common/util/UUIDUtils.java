package com.atlassian.mobilekit.module.mediaservices.common.util;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.UUID;

public class UUIDUtils {

    private static final String TAG = UUIDUtils.class.getSimpleName();

    /**
     * Generate a random UUID
     *
     * @return A string representation of a UUID
     */
    public static String getRandomUuid() {
        Sawyer.safe.d(TAG, "Generating random UUID");
        // Random UUID string of 36 characters: lowercase hex digits with hyphens.
        return UUID.randomUUID().toString();
    }
}
