/*
 * Stores byte arrays as files named by their keys inside directory. get and readStream read that
 * file; set goes through writeStream, which writes to a sibling file with a .part suffix, deletes
 * the current entry and then renames the part file into place. I/O errors are logged and rethrown
 * as DatakitException; other outcomes are reported through return values.
 */
package com.atlassian.mobilekit.module.datakit.filestore.cache

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.datakit.DatakitException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Disk cache that never evicts: each entry is a file under [directory] named by its key, kept
 * until it is removed. Writes go to a side file that replaces the entry only once complete, so a
 * failed write leaves the previous entry in place.
 */
class DiskPersistentCache(directory: File) : DirectoryCache<String, ByteArray>(directory) {

    private val tag = "DiskPersistentCache"

    override fun get(key: String): ByteArray? {
        val file = fileFor(key)
        // A missing entry, or a directory with the key's name, reads as null rather than failing.
        if (!file.isFile) return null
        return try {
            file.readBytes()
        } catch (e: IOException) {
            logError("get $key", e)
            throw DatakitException("DiskPersistentCache get operation failed", e)
        }
    }

    override fun readStream(key: String, action: (InputStream?) -> Unit) {
        val file = fileFor(key)
        // Only opening the file is guarded here; exceptions thrown by action reach the caller
        // unwrapped.
        val stream = try {
            if (file.isFile) file.inputStream() else null
        } catch (e: IOException) {
            logError("get $key", e)
            throw DatakitException("DiskPersistentCache get operation failed", e)
        }
        if (stream == null) {
            action(null)
        } else {
            // use closes the stream after action returns, and also when it throws.
            stream.use(action)
        }
    }

    override fun set(key: String, value: ByteArray): Boolean = writeStream(key) { it.write(value) }

    override fun writeStream(key: String, action: (OutputStream) -> Unit): Boolean {
        val file = fileFor(key)
        // For key "a" the side file is "a.part" in the same directory, so the final rename stays
        // within one directory.
        val partFile = File(file.parentFile, "${file.name}.part")
        var written = false
        try {
            // parentFile is directory itself unless the key holds path separators; a directory
            // that cannot be created gives false.
            if (!file.parentFile.isDirectory && !file.parentFile.mkdirs()) {
                return false
            }
            // If action throws, the entry is untouched and the finally block removes the partial
            // side file.
            partFile.outputStream().use(action)
            // renameTo does not replace an existing file on every platform.
            if (file.exists() && !file.delete()) {
                return false
            }
            // written turns true only after the rename succeeds; every earlier return or exception
            // leaves it false, so finally deletes the side file on those paths.
            written = partFile.renameTo(file)
        } catch (e: IOException) {
            logError("set $key", e)
            throw DatakitException("DiskPersistentCache set operation failed", e)
        } finally {
            if (!written) {
                partFile.delete()
            }
        }
        return written
    }

    /**
     * True when the entry is gone afterwards, including when there was none.
     */
    override fun remove(key: String): Boolean {
        val file = fileFor(key)
        // delete returns false when the file stays, for example when the key names a non-empty
        // directory.
        return !file.exists() || file.delete()
    }

    /**
     * Also null when the key's path is a directory.
     */
    override fun getFilePath(key: String): File? = fileFor(key).takeIf { it.isFile }

    private fun fileFor(key: String) = File(directory, key)

    private fun logError(operation: String, throwable: Throwable) {
        Sawyer.unsafe.w(tag, "$operation operations for store '${directory}' has failed.", throwable)
    }
}
