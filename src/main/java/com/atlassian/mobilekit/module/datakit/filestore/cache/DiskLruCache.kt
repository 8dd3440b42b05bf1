/*
 * Stores byte arrays on disk through the library imported as JakeDiskLruCache, using a name-based
 * UUID derived from each string key. Every operation first calls getCache, which creates the
 * directory and opens the library cache lazily, or reopens it once closed. Open failures are
 * logged and swallowed, so callers then see null. Reads and writes use a snapshot or editor on the
 * single value slot at index 0. I/O failures in get, readStream, set and writeStream are logged
 * and rethrown as DatakitException, while remove returns false instead.
 */
package com.atlassian.mobilekit.module.datakit.filestore.cache

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.io.bytes
import com.atlassian.mobilekit.javaextensions.toByteArray
import com.atlassian.mobilekit.module.datakit.DatakitException
import com.atlassian.mobilekit.uuids.Version3UUID
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import com.jakewharton.disklrucache.DiskLruCache as JakeDiskLruCache

/**
 * DiskLruCache implementation. This cache implements the
 * Least Recently Used algorithm when old entries are being removed to give space for new ones.
 */
class DiskLruCache(directory: File, private val size: Long) : DirectoryCache<String, ByteArray>(directory) {

    private val tag = "DiskLruCache"

    /**
     * Null until getCache first opens successfully, and replaced whenever the library reports it
     * closed.
     */
    private var cache: JakeDiskLruCache? = null

    internal fun getCache(): JakeDiskLruCache? {
        try {
            if (!directory.exists()) {
                directory.mkdirs()
            }
            if (cache == null || cache!!.isClosed) {
                // Opened with app version 1 and one value per entry, so each key maps to a single
                // stream, and size caps the total bytes stored.
                cache = JakeDiskLruCache.open(directory, 1, 1, size)
            }
            // This only warns: the cache still opens with the requested size when free space is
            // smaller.
            if (directory.usableSpace < size) {
                Sawyer.safe.w(tag, "Available space (${directory.usableSpace.bytes.toMiB}) MB) is less than request cache size (${size.bytes.toMiB} MB).")
            }
        } catch (e: IOException) {
            // A failed open leaves cache unchanged, which is null on the first call, so callers
            // treat the cache as unavailable.
            logError("create", e)
        }
        return cache
    }

    override fun get(key: String): ByteArray? {
        val hashKey = hashKey(key)
        try {
            // A missing entry or an unavailable cache yields null rather than an exception.
            val snapshot: JakeDiskLruCache.Snapshot = getCache()?.get(hashKey) ?: return null
            return snapshot.use {
                // The whole value is read into memory, and both the stream and the snapshot are
                // closed afterwards.
                it.inputStream?.use { stream ->
                    stream.toByteArray()
                }
            }
        } catch (e: IOException) {
            logError("get $hashKey", e)
            throw DatakitException("DiskLruCache get operation failed", e)
        }
    }

    override fun readStream(key: String, action: (InputStream?) -> Unit) {
        val hashKey = hashKey(key)
        // Ensures action is called once, with null when the entry, its stream or the cache is
        // missing.
        var invoked = false
        try {
            getCache()?.get(hashKey)?.use { snapshot ->
                snapshot.inputStream?.use { stream ->
                    action(stream)
                    invoked = true
                }
            }
        } catch (e: IOException) {
            logError("get $hashKey", e)
            throw DatakitException("DiskLruCache get operation failed", e)
        }
        if (!invoked) {
            action(null)
        }
    }

    override fun set(key: String, value: ByteArray): Boolean {
        val hashKey = hashKey(key)
        try {
            // A null editor, for example while another edit of the same key is open, makes set
            // return false without writing.
            val editor: JakeDiskLruCache.Editor = getCache()?.edit(hashKey) ?: return false
            try {
                (editor.newOutputStream() ?: return false).use { outputStream ->
                    outputStream.write(value)
                    // Commit happens only after a full write; if write throws, the finally block
                    // aborts the edit and the old entry stays intact.
                    editor.commit()
                }
            } finally {
                editor.abortUnlessCommitted()
            }
        } catch (e: IOException) {
            logError("set $hashKey", e)
            throw DatakitException("DiskLruCache set operation failed", e)
        }
        return true
    }

    override fun writeStream(key: String, action: (OutputStream) -> Unit): Boolean {
        val hashKey = hashKey(key)
        try {
            val editor: JakeDiskLruCache.Editor = getCache()?.edit(hashKey) ?: return false
            try {
                (editor.newOutputStream() ?: return false).use { outputStream ->
                    action(outputStream)
                    editor.commit()
                }
            } finally {
                editor.abortUnlessCommitted()
            }
        } catch (e: IOException) {
            logError("set $hashKey", e)
            throw DatakitException("DiskLruCache set operation failed", e)
        }
        return true
    }

    override fun remove(key: String): Boolean {
        return try {
            val hashKey = hashKey(key)
            // Returns true even when no entry existed or the cache is unavailable; only an
            // IOException gives false.
            getCache()?.remove(hashKey)
            true
        } catch (e: IOException) {
            logError("remove $key", e)
            false
        }
    }

    /**
     * Equal strings always produce the same UUID, and its text form fits the library's restricted
     * key format.
     */
    private fun hashKey(key: String): String = Version3UUID.fromBytes(key.toByteArray()).toString()

    override fun getFilePath(key: String): File {
        throw UnsupportedOperationException("DiskLruCache doesn't support 'getFilePath' operation")
    }

    private fun logError(operation: String, throwable: Throwable) {
        Sawyer.unsafe.w(tag, "$operation operations for store '${directory}' has failed.", throwable)
    }

    // Entries use a single value, stored at index 0
    @Throws(IOException::class)
    private fun JakeDiskLruCache.Editor.newOutputStream(): OutputStream? = newOutputStream(0)

    /**
     * A null stream here makes get return null and readStream pass null to its action.
     */
    private val JakeDiskLruCache.Snapshot.inputStream: InputStream?
        get() = getInputStream(0)
}
