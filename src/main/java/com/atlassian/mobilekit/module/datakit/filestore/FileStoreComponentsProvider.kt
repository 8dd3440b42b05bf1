/*
 * Turns the configuration choices into concrete caches and directories for one store identified by
 * namespace and name. provideDiskCache takes the directory returned by provideStoreDirectory and
 * creates a "store-files" subdirectory inside it. The memory cache is optional and, when present,
 * is hooked to memory callbacks. Temporary files always go to internal cache storage under the
 * same namespace/name path, whatever the disk type.
 */
package com.atlassian.mobilekit.module.datakit.filestore

import android.content.Context
import com.atlassian.mobilekit.module.datakit.filestore.cache.DiskCache
import com.atlassian.mobilekit.module.datakit.filestore.cache.DiskLruCache
import com.atlassian.mobilekit.module.datakit.filestore.cache.DiskPersistentCache
import com.atlassian.mobilekit.module.datakit.filestore.cache.MemoryLruCache
import java.io.File

/**
 * Provides different components for the library to work.
 *
 * @property context Android context
 * @property name Name of the [FileStore]
 * @property namespace Namespace that this store belongs to
 */
internal class FileStoreComponentsProvider(
    private val context: Context,
    private val name: String,
    private val namespace: String
) {

    fun provideMemoryCache(memory: MemoryCacheType): MemoryLruCache? {
        return when (memory) {
            is MemoryCacheType.None -> null
            is MemoryCacheType.LRU -> {
                // Each call registers a new callback on the application context, whose lambda
                // calls onTrimMemory on this cache.
                MemoryLruCache(memory.size).also { cache ->
                    context.applicationContext.registerComponentCallbacks(ComponentCallbacks2Adapter { cache.onTrimMemory() })
                }
            }
        }
    }

    fun provideDiskCache(storeDirectory: File, disk: DiskCacheType): DiskCache<String, ByteArray> {
        // mkdirs also creates storeDirectory if it is absent, and an existing directory is left as
        // it is.
        val storeFilesDir = File(storeDirectory, "store-files").apply {
            mkdirs()
        }

        return when (disk) {
            is DiskCacheType.Persistent -> DiskPersistentCache(storeFilesDir)
            is DiskCacheType.LRU -> DiskLruCache(storeFilesDir, disk.size)
        }
    }

    fun provideStoreDirectory(disk: DiskCacheType): File {
        // The cache flag is true only for LRU, so LRU on INTERNAL gives cacheDir/common/photos and
        // Persistent gives filesDir/common/photos.
        return getDatakitCacheDirectory(
            context.applicationContext,
            disk is DiskCacheType.LRU,
            disk.storage
        ).let { rootDir ->
            File(rootDir, "$namespace/$name")
        }
    }

    fun provideTemporaryFilesDirectory(): File {
        // With an internal LRU store, this path sits beside store-files, as in
        // cacheDir/common/photos/store-temporary-files.
        return getDatakitCacheDirectory(context.applicationContext, true, Storage.INTERNAL).let { baseDir ->
            File(baseDir, "$namespace/$name/store-temporary-files")
        }
    }
}
