/*
 * Lets callers treat null and empty collections alike with a single check.
 */
package com.atlassian.android.common.utils;

import java.util.Collection;

/**
 * Null-safe checks on collections.
 */
public final class CollectionUtils {

    /**
     * True for a null collection as well as for an empty one.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    private CollectionUtils() {
        // Unused
    }
}
