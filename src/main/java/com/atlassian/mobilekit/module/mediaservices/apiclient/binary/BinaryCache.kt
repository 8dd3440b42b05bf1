/*
 * Caches media binaries in a FileStore with a 50 MiB memory LRU and a 500 MiB disk LRU. put copies
 * a caller's stream into the entry for a key, and get later turns that entry into a temporary file
 * with the given name. Both suspend, and both log any thrown error and return null instead.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.binary

import android.content.Context
import com.atlassian.mobilekit.devicepolicy.DevicePolicy
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.model.Result
import com.atlassian.mobilekit.model.getOrNull
import com.atlassian.mobilekit.module.datakit.Key
import com.atlassian.mobilekit.module.datakit.filestore.DiskCacheType
import com.atlassian.mobilekit.module.datakit.filestore.FileStore
import com.atlassian.mobilekit.module.datakit.filestore.MemoryCacheType
import com.atlassian.mobilekit.module.datakit.filestore.Storage
import com.atlassian.mobilekit.module.datakit.units.MiB
import com.atlassian.mobilekit.module.mediaservices.dagger.TopLevelContext
import java.io.File
import java.io.InputStream

class BinaryCache(
    @TopLevelContext context: Context
) {
    /**
     * Chosen once at construction: internal storage when the device policy restricts data export,
     * external otherwise.
     */
    private val storageType = when {
        DevicePolicy.enforceDataExportRestriction -> Storage.INTERNAL
        else -> Storage.EXTERNAL
    }

    private val fileStore = FileStore(
        context,
        "binaryCache",
        "mediaServices",
        MemoryCacheType.LRU(50.MiB.toBytes.toInt()),
        DiskCacheType.LRU(500.MiB.toBytes, storageType)
    )

    internal suspend fun get(
        binaryKey: Key<Unit>,
        filename: String
    ): File? = try {
        // A failed Result and a thrown error both reach the caller as null.
        fileStore.makeTemporaryFileAsync(binaryKey, filename).getOrNull()
    } catch (swallow: Throwable) {
        Sawyer.safe.wtf("CacheUtils", swallow, "swallowed an exception")
        null
    }

    internal suspend fun put(
        binaryKey: Key<Unit>,
        inputStream: InputStream
    ): Result<Unit>? = try {
        fileStore.writeStreamAsync(binaryKey) { outputStream ->
            inputStream.copyTo(outputStream)
        }
    } catch (swallow: Throwable) {
        Sawyer.safe.wtf("CacheUtils", swallow, "swallowed an exception")
        null
    }
}
