package com.atlassian.mobilekit.module.datakit.filestore.cache

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * A [Cache] kept on disk, whose entries can also be read and written as streams.
 */
interface DiskCache<K, V> : Cache<K, V> {

    /**
     * Runs [action] once: with a stream over the entry of [key], or with null when there is none.
     * The stream is closed when [action] returns.
     */
    fun readStream(key: K, action: (InputStream?) -> Unit)

    /**
     * Lets [action] write the entry of [key]; the entry is kept only when [action] returns
     * normally. Returns false when the entry could not be opened for writing.
     */
    fun writeStream(key: K, action: (OutputStream) -> Unit): Boolean

    /**
     * The file holding the entry of [key], or null when the cache has no such file.
     */
    fun getFilePath(key: K): File?
}
