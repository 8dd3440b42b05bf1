package com.atlassian.mobilekit.module.datakit.filestore

/**
 * Memory cache type for Datakit file stores.
 */
sealed class MemoryCacheType {
    /**
     * Does not use any memory cache.
     */
    object None : MemoryCacheType()

    /**
     * Least-recently-used (LRU) memory cache type.
     * Will evict older entries when the cache size exceeds the size configured by the consumer.
     *
     * @property size Maximum size the cache can grow to.
     */
    class LRU(val size: Int) : MemoryCacheType()
}
