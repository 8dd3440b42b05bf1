package com.atlassian.mobilekit.module.datakit.filestore

/**
 * Type of disk cache.
 */
sealed class DiskCacheType(storage: Storage) {
    /**
     * Storage directory where the cache is located.
     *
     * @see [Storage]
     */
    abstract val storage: Storage

    /**
     * LRU (least-recently-used) disk cache type.
     * Will evict older files when the cache size exceeds the size configured by the consumer.
     *
     * @param size Maximum size the cache can grow to (in bytes).
     * @param storage Storage directory where the cache is located. Defaults to [Storage.INTERNAL].
     */
    class LRU(val size: Long, override val storage: Storage = Storage.INTERNAL) : DiskCacheType(storage)

    /**
     * Disk cache type that will not evict files stored in disk.
     *
     * @param storage Storage directory where the cache is located.
     */
    class Persistent(override val storage: Storage) : DiskCacheType(storage)
}
