package com.atlassian.mobilekit.glideextensions.cache

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory

/**
 * Disk caches for Glide.
 */
object DiskLruCacheFactory {

    /**
     * An LRU disk cache in the app's internal cache directory (not readable by other apps, and
     * cleared by the system when storage runs low), with Glide's default folder name and size.
     */
    @JvmStatic
    fun createInternalDiskCacheFactory(context: Context): DiskCache.Factory =
        InternalCacheDiskCacheFactory(
            context.applicationContext,
            DiskCache.Factory.DEFAULT_DISK_CACHE_DIR,
            DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE.toLong()
        )
}
