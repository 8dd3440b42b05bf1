/*
 * Keeps feedback screenshots on internal disk and hands them back as temporary files. Each entry
 * point first normalizes the identifier, then maps it to a Bitmap-typed ExpirableKey for the file
 * store, which is built lazily. If the identifier is null or normalizes to empty, storeImage and
 * delete return false and getImage returns null.
 */
package com.atlassian.mobilekit.module.feedback.storage

import android.content.Context
import android.graphics.Bitmap
import com.atlassian.mobilekit.io.MiB
import com.atlassian.mobilekit.module.core.ImageStore
import com.atlassian.mobilekit.module.datakit.DatakitException
import com.atlassian.mobilekit.module.datakit.ExpirableKey
import com.atlassian.mobilekit.module.datakit.FileStore
import com.atlassian.mobilekit.module.datakit.filestore.FileStore as DatakitFileStore
import com.atlassian.mobilekit.module.datakit.filestore.DiskCacheType
import com.atlassian.mobilekit.module.datakit.filestore.MemoryCacheType
import com.atlassian.mobilekit.module.datakit.filestore.Storage
import java.io.File

internal class FeedbackImageStore(context: Context) : ImageStore {

    /**
     * The store is built on first use. It has no memory cache and an LRU disk cache in internal
     * storage capped at 20 MiB, so older images are evicted past that size.
     */
    private val fileStore: FileStore by lazy {
        DatakitFileStore(
            context,
            DISK_CACHE_TAG,
            FILE_STORE_PATH,
            MemoryCacheType.None,
            DiskCacheType.LRU(size = 20.MiB.toBytes, storage = Storage.INTERNAL)
        )
    }

    override fun storeImage(identifier: String?, image: Bitmap?): Boolean {
        val key = identifier.normalizeIdentifier()
        return if (key.isNullOrEmpty() || image == null) false else {
            // Returns true whenever put completes, whatever put itself returns.
            fileStore.put(identifierToExpirableKey(key), image).run { true }
        }
    }

    override fun getImage(identifier: String?): File? {
        val key = identifier.normalizeIdentifier()
        return if (key.isNullOrEmpty()) null else {
            try {
                // Any DatakitException becomes null here instead of reaching the caller.
                fileStore.makeTemporaryFile(identifierToExpirableKey(key), TEMP_FILE_PREFIX)
            } catch (e: DatakitException) {
                null
            }
        }
    }

    override fun delete(identifier: String?): Boolean {
        val key = identifier.normalizeIdentifier()
        return if (key.isNullOrEmpty()) false else {
            fileStore.remove(identifierToExpirableKey(key)).run { true }
        }
    }

    private fun identifierToExpirableKey(key: String) =
        ExpirableKey(key, Bitmap::class.java)

    /**
     * Lowercases the identifier, then strips every character outside a-z, 0-9, _ and -. For
     * example, "Shot #1.png" becomes "shot1png", while "!!!" becomes empty and is rejected.
     */
    private fun String?.normalizeIdentifier() = this?.lowercase()?.replace(allowedKeyCharsRegexp, "")

    internal companion object {
        private val allowedKeyCharsRegexp = Regex("[^a-z0-9_-]{1,64}")
        private const val DISK_CACHE_TAG = "FeedbackImageStore"
        private const val FILE_STORE_PATH = "feedback_images_dir"
        private const val TEMP_FILE_PREFIX = "feedback_screenshot"
    }
}
