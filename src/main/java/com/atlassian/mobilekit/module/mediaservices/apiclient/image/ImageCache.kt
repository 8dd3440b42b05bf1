/*
 * Wraps a FileStore with bounded memory and disk tiers; get and put both run on the IO dispatcher
 * and never throw, whatever the store does.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.image

import android.content.Context
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.datakit.ExpirableKey
import com.atlassian.mobilekit.module.datakit.Key
import com.atlassian.mobilekit.module.datakit.filestore.DiskCacheType
import com.atlassian.mobilekit.module.datakit.filestore.FileStore
import com.atlassian.mobilekit.module.datakit.filestore.MemoryCacheType
import com.atlassian.mobilekit.module.datakit.units.MiB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps fetched file images by key (file id and requested size). Cache failures are logged and
 * read as a miss.
 */
class ImageCache(context: Context) {

    /**
     * Memory is capped at 10 MiB and disk at 75 MiB, each evicting least recently used entries
     * first.
     */
    private val fileStore = FileStore(
        context,
        "imageCache",
        "mediaServices",
        MemoryCacheType.LRU(10.MiB.toBytes.toInt()),
        DiskCacheType.LRU(75.MiB.toBytes)
    )

    suspend fun get(key: String): ByteArray? = withContext(Dispatchers.IO) {
        try {
            fileStore.get(Key(key, ByteArray::class.java))
        } catch (swallow: Throwable) {
            Sawyer.safe.wtf(TAG, swallow, "swallowed an exception")
            null
        }
    }

    suspend fun put(key: String, image: ByteArray) = withContext(Dispatchers.IO) {
        try {
            // Writes under an ExpirableKey with the same string and type that get looks up; a
            // failed write only loses the cache entry.
            fileStore.put(ExpirableKey(key, ByteArray::class.java), image)
        } catch (swallow: Throwable) {
            Sawyer.safe.wtf(TAG, swallow, "swallowed an exception")
        }
    }

    private companion object {
        const val TAG = "ImageCache"
    }
}
