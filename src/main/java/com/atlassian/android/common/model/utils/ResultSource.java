package com.atlassian.android.common.model.utils;

/**
 * Where PersistenceWrapper takes a result from, and when it goes to the network.
 */
public enum ResultSource {
    /**
     * The disk copy if there is one, the network otherwise.
     */
    CACHE_IF_EXISTS,
    /**
     * The disk copy first, then the network result, stopping at the first fresh one.
     */
    CACHE_THEN_NETWORK_IF_EXPIRED,
    /**
     * As CACHE_THEN_NETWORK_IF_EXPIRED, but expired results are never emitted.
     */
    CACHE_BUT_NETWORK_IF_EXPIRED,
    /**
     * Only the network result.
     */
    NETWORK_ONLY
}
