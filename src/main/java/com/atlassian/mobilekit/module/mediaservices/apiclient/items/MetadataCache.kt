/*
 * Stores MediaFile descriptions as Gson JSON strings in a FileStore keyed by file id, with a
 * memory LRU in front of a disk LRU. Both get and put switch to Dispatchers.IO themselves, so
 * callers may use them from any dispatcher. Neither call lets a Throwable escape; put simply drops
 * the write.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.items

import android.content.Context
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.datakit.ExpirableKey
import com.atlassian.mobilekit.module.datakit.Key
import com.atlassian.mobilekit.module.datakit.filestore.DiskCacheType
import com.atlassian.mobilekit.module.datakit.filestore.FileStore
import com.atlassian.mobilekit.module.datakit.filestore.MemoryCacheType
import com.atlassian.mobilekit.module.datakit.units.MiB
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the last known description of each file, by file id, so files can still be shown when the
 * media API cannot be reached. Cache failures are logged and read as a miss.
 */
class MetadataCache(context: Context) {

    private val gson = Gson()

    /**
     * The memory tier is bounded at 1 MiB and the disk tier at 10 MiB; the LRU types drop the
     * least recently used entries beyond those limits.
     */
    private val fileStore = FileStore(
        context,
        "metadataCache",
        "mediaServices",
        MemoryCacheType.LRU(1.MiB.toBytes.toInt()),
        DiskCacheType.LRU(10.MiB.toBytes)
    )

    suspend fun get(fileId: String): MediaFile? = withContext(Dispatchers.IO) {
        try {
            // A missing key gives null without parsing; a stored string that no longer parses as
            // MediaFile is caught below and also yields null.
            fileStore.get(Key(fileId, String::class.java))?.let { gson.fromJson(it, MediaFile::class.java) }
        } catch (swallow: Throwable) {
            Sawyer.safe.wtf(TAG, swallow, "swallowed an exception")
            null
        }
    }

    suspend fun put(mediaFile: MediaFile) = withContext(Dispatchers.IO) {
        try {
            // The whole MediaFile is serialized to JSON, so get later rebuilds a new object from
            // this string rather than returning this instance.
            fileStore.put(ExpirableKey(mediaFile.id, String::class.java), gson.toJson(mediaFile))
        } catch (swallow: Throwable) {
            Sawyer.safe.wtf(TAG, swallow, "swallowed an exception")
        }
    }

    private companion object {
        const val TAG = "MetadataCache"
    }
}
