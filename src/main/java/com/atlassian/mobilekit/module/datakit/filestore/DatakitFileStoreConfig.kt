/*
 * Builds a concurrent FileStore from a name and namespace, checking both against one pattern
 * before any path is built from them. The components provider resolves a store directory from the
 * disk cache type. That single directory is shared by the database provider, the disk cache and
 * the purger, while temporary files go to a separate internal cache location.
 * getDatakitCacheDirectory picks the root, either the cache or files directory, on internal or
 * external storage.
 */
@file:JvmName("DatakitFileStoreConfig")

package com.atlassian.mobilekit.module.datakit.filestore

import android.content.Context
import android.os.Environment
import com.atlassian.mobilekit.module.datakit.FileStore
import com.atlassian.mobilekit.module.datakit.filestore.cache.DiskPersistentCache
import com.atlassian.mobilekit.module.datakit.transformation.CompositeMapper
import com.atlassian.mobilekit.module.datakit.transformation.ToFromTypedMapper
import com.atlassian.mobilekit.module.datakit.units.MiB
import java.io.File
import java.util.regex.Pattern

/**
 * Allows 1 to 64 letters, digits, dots, underscores or hyphens, so "my.store-1" passes, while
 * "a/b" or an empty string fails.
 */
private val DATAKIT_NAME_PATTERN = Pattern.compile("[a-zA-Z0-9._-]{1,64}")

/**
 * Configuration entry-point to access Datakit file stores.
 * Use [FileStore] interface to access all file operations.
 */
fun FileStore(
    context: Context,
    name: String,
    namespace: String = "common",
    memory: MemoryCacheType = MemoryCacheType.None,
    disk: DiskCacheType = DiskCacheType.LRU(10.MiB.toBytes),
    compositeMapper: ToFromTypedMapper = CompositeMapper()
): FileStore {
    // A failing check throws IllegalArgumentException before any directory or database is touched.
    require(DATAKIT_NAME_PATTERN.matcher(name).matches()) {
        "name must match regex ${DATAKIT_NAME_PATTERN.pattern()}"
    }
    require(DATAKIT_NAME_PATTERN.matcher(namespace).matches()) {
        "namespace must match regex ${DATAKIT_NAME_PATTERN.pattern()}"
    }

    val provider = FileStoreComponentsProvider(context, name, namespace)
    // LRU disk caches resolve under a cache directory and Persistent ones under a files directory.
    val fileStoreDirectory = provider.provideStoreDirectory(disk)
    // The database file lands in the same directory the purger later clears.
    val fileStoreDaoProvider = FileStoreDaoProviderImpl(context, fileStoreDirectory)

    return BlockingFileStoreImpl(
        provider.provideMemoryCache(memory),
        provider.provideDiskCache(fileStoreDirectory, disk),
        DiskPersistentCache(provider.provideTemporaryFilesDirectory()),
        compositeMapper,
        fileStoreDaoProvider,
        FileStorePurger(fileStoreDirectory)
    ).toConcurrentFileStore()
}

internal fun getDatakitCacheDirectory(
    context: Context,
    cache: Boolean,
    storage: Storage
): File {
    // EXTERNAL also falls back to internal storage whenever external media is not mounted.
    return if (storage == Storage.INTERNAL || Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
        if (cache) context.cacheDir else context.filesDir
    } else {
        // For cache use, a null external cache directory falls back to the internal cacheDir.
        if (cache) context.externalCacheDir ?: context.cacheDir else context.getExternalFilesDir(null)!!
    }
}
