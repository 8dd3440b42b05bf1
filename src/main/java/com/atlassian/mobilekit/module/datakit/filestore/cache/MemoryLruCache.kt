/*
 * Wraps android.util.LruCache, weighting each entry by its size field so the limit applies to
 * total size rather than entry count. get marks an entry as most recently used; set and remove
 * always return true.
 */
package com.atlassian.mobilekit.module.datakit.filestore.cache

import android.util.LruCache

/**
 * In-memory cache that keeps the most recently used entries whose sizes ([CacheEntry.size]) add
 * up to at most [maxSize], evicting the least recently used ones beyond that.
 */
class MemoryLruCache(private val maxSize: Int) : Cache<String, CacheEntry> {

    private val cache = object : LruCache<String, CacheEntry>(maxSize) {
        // The running total adds this size at put and subtracts it at removal, so an entry's size
        // must not change while it is cached.
        override fun sizeOf(key: String, value: CacheEntry): Int = value.size
    }

    override fun get(key: String): CacheEntry? = cache.get(key)

    /**
     * An entry larger than the whole cache is not kept (keeping it would evict everything else,
     * then itself); any older entry for the key is dropped so it cannot be read back stale.
     */
    override fun set(key: String, value: CacheEntry): Boolean {
        if (value.size > maxSize) {
            cache.remove(key)
        } else {
            // With maxSize 100 holding 60 (least recent) and 30, putting 20 makes 110 and evicts
            // the 60, leaving 50.
            cache.put(key, value)
        }
        return true
    }

    override fun remove(key: String): Boolean {
        cache.remove(key)
        return true
    }

    /**
     * Empties the cache, when the system asks the app to give memory back.
     */
    fun onTrimMemory() {
        cache.evictAll()
    }
}
