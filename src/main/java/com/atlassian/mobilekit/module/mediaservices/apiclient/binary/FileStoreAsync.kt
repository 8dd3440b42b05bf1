/*
 * Adds suspending FileStore extensions. Each runs its blocking store call inside
 * withContext(Dispatchers.IO) and catches Exception only, so Errors such as OutOfMemoryError still
 * propagate.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.binary

import com.atlassian.mobilekit.model.Result
import com.atlassian.mobilekit.module.datakit.AbsKey
import com.atlassian.mobilekit.module.datakit.ExpirableKey
import com.atlassian.mobilekit.module.datakit.FileStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The binary cache's store calls, off the calling thread and with failures returned as
 * [Result.Error] rather than thrown.
 */

/**
 * A file named [fileName] holding the binary stored under [key].
 */
internal suspend fun FileStore.makeTemporaryFileAsync(key: AbsKey<*>, fileName: String): Result<File> =
    withContext(Dispatchers.IO) {
        try {
            Result.Success(makeTemporaryFile(key, fileName))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

/**
 * Stores what [write] writes as the binary under [key], replacing what was there.
 */
internal suspend fun FileStore.writeStreamAsync(key: AbsKey<*>, write: (OutputStream) -> Unit): Result<Unit> =
    withContext(Dispatchers.IO) {
        try {
            // The whole binary is buffered in memory before it is stored, whatever its size.
            val bytes = ByteArrayOutputStream().also(write).toByteArray()
            // Only the key's identifier is kept; the entry is always stored as a ByteArray,
            // whatever type the given key names.
            put(ExpirableKey(key.identifier, ByteArray::class.java), bytes)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
