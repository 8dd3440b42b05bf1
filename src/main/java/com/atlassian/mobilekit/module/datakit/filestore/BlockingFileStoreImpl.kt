/*
 * Stores typed values by key across an optional in-memory cache, a disk byte cache and a DAO
 * metadata table, and can copy stored bytes into a separate temporary-file cache. A put maps the
 * value to bytes through the composite mapper, writes all three layers, then pushes the key
 * identifier to one of two subjects; a null value becomes a remove. A get tries memory first, then
 * disk, decodes the bytes and refills memory, and throws if the stored value's class differs from
 * the key's type. Observers merge both subjects, filter by identifier and re-read the value on
 * each match.
 */
package com.atlassian.mobilekit.module.datakit.filestore

import com.atlassian.mobilekit.javaextensions.Optional
import com.atlassian.mobilekit.module.datakit.AbsKey
import com.atlassian.mobilekit.module.datakit.BlockingFileStore
import com.atlassian.mobilekit.module.datakit.DataPurger
import com.atlassian.mobilekit.module.datakit.DatakitException
import com.atlassian.mobilekit.module.datakit.ExpirableKey
import com.atlassian.mobilekit.module.datakit.Expiration
import com.atlassian.mobilekit.module.datakit.Key
import com.atlassian.mobilekit.module.datakit.MappingFailedException
import com.atlassian.mobilekit.module.datakit.filestore.cache.Cache
import com.atlassian.mobilekit.module.datakit.filestore.cache.CacheEntry
import com.atlassian.mobilekit.module.datakit.filestore.cache.DiskCache
import com.atlassian.mobilekit.module.datakit.filestore.db.EntryType
import com.atlassian.mobilekit.module.datakit.filestore.db.FileStoreDao
import com.atlassian.mobilekit.module.datakit.filestore.db.FileStoreEntry
import com.atlassian.mobilekit.module.datakit.filestore.util.recordBreadcrumb
import com.atlassian.mobilekit.module.datakit.transformation.ToFromTypedMapper

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Date

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow

import org.reactivestreams.Publisher

internal class BlockingFileStoreImpl(
    private val memoryCache: Cache<String, CacheEntry>?,
    private val diskCache: DiskCache<String, ByteArray>,
    private val temporaryFilesCache: DiskCache<String, ByteArray>,
    private val compositeMapper: ToFromTypedMapper,
    private val fileStoreDaoProvider: FileStoreDaoProvider,
    @Suppress("unused") private val dataPurger: DataPurger
) : BlockingFileStore {

    /**
     * Carries the identifiers of non-expirable keys after a put or remove; getObservable listens
     * to this subject and to expirableSubject.
     */
    private val subject: PublishSubject<String> = PublishSubject.create<String>()

    /**
     * Carries identifiers of ExpirableKey puts and removes; notifyObservers alone chooses between
     * this subject and subject, and getObservable merges them again.
     */
    private val expirableSubject: PublishSubject<String> = PublishSubject.create<String>()

    /**
     * Asks the provider on every call instead of holding a DAO, so each put, remove and
     * temporary-file step uses whatever DAO the provider returns at that moment.
     */
    private fun getDao(): FileStoreDao = fileStoreDaoProvider.provideFileStoreDao()

    override fun <T> observe(key: Key<T>): Flow<T?> {
        // Unwraps each Optional emitted by getObservable back into a nullable value for the Flow.
        return getObservable(key).asFlow().map { it.orNull() }
    }

    // -- impl: puts files in the internal pool
    override fun <T> put(key: ExpirableKey<T>, value: T?, expiration: Expiration) {
        putInternal(key, value, expiration)
    }

    // -- impl: gets files from the internal pool
    override fun <T> get(key: Key<T>): T? {
        return getInternal(key)
    }

    // -- impl: removes files from the internal pool
    override fun <T> remove(key: ExpirableKey<T>) {
        removeInternal(key)
    }

    // -- impl: produces a "temporary file" in "tmp" pool
    @Suppress("TooGenericExceptionCaught")
    override fun <T> makeTemporaryFile(
        key: AbsKey<T>,
        fileName: String,
        expiration: Expiration
    ): File {
        return makeTemporaryFileInternal(key, fileName, expiration)
    }

    // returns observables from subjects
    @Suppress("ReactiveStreamsUnusedPublisher")
    fun <T> getObservable(key: Key<T>): Publisher<Optional<T>> {
        // Both subjects carry every key's identifier, so each subscriber filters to its own key; a
        // match re-reads the value through getInternal instead of using anything carried by the
        // event.
        return subject.mergeWith(expirableSubject).filter {
            it == key.identifier
        }.map {
            // The startWith read runs through fromCallable when a subscriber attaches, so it gets
            // the current value before any change event; LATEST keeps only the newest pending
            // value for a slow consumer.
            Optional.of(getInternal(key))
        }.startWith(
            Observable.fromCallable { Optional.of(getInternal(key)) }
        ).toFlowable(BackpressureStrategy.LATEST)
    }

    // internally handles puts
    private fun <T> putInternal(key: AbsKey<T>, value: T?, expiration: Expiration) {
        // A null value is a delete, so put(key, null, ...) clears all three layers and notifies
        // observers just as remove does.
        if (value == null) {
            removeInternal(key)
        } else {
            val bytes = toBytes(key, value)
            // With no memory cache this step counts as succeeded, so only the disk and DAO writes
            // can fail the put.
            val memorySuccess = memoryCache?.set(key.identifier, CacheEntry(value, bytes.size)) ?: true
            val diskSuccess = diskCache.set(key.identifier, bytes)

            val daoSuccess = getDao().insert(createFileStoreEntry(key, expiration)) != -1L
            // The non-short-circuit or means all three writes have already run before the check;
            // on failure, layers that succeeded stay written and no observer is notified.
            if (!memorySuccess or !diskSuccess or !daoSuccess) {
                recordBreadcrumb(
                    "put failed",
                    mapOf(
                        "identifier" to key.identifier,
                        "value_stored_memory" to memorySuccess.toString(),
                        "value_stored_disk" to diskSuccess.toString(),
                        "metadata_stored" to daoSuccess.toString(),
                        "bytes_size" to bytes.size.toString()
                    )
                )
                throw DatakitException("put operation for key '${key.identifier}' failed")
            }
            if (key is ExpirableKey<*>) {
                notifyObservers(key.identifier, true)
            } else {
                notifyObservers(key.identifier, false)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> toBytes(key: AbsKey<T>, value: T): ByteArray {
        return try {
            // The unchecked casts let the untyped mapper serve any key; any exception it throws is
            // rethrown as MappingFailedException naming the key's type.
            compositeMapper.toBytes(value as Any, key.type as Class<Any>)
        } catch (e: Exception) {
            throw MappingFailedException(key.type, cause = e)
        }
    }

    // internally handles gets
    @Suppress("UNCHECKED_CAST")
    private fun <T> getInternal(key: AbsKey<T>): T? {
        val memoryValue: T? = getFromMemory(key)
        return if (memoryValue == null) {
            // A disk miss ends the whole get with null; a disk hit is written back to memory with
            // its stored byte size, so the next get for this key is served from memory.
            val (diskValue: T, size: Int) = getFromDisk(key) ?: return null
            // update memory cache
            memoryCache?.set(key.identifier, CacheEntry(diskValue as Any, size))
            diskValue
        } else {
            memoryValue
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> getFromMemory(key: AbsKey<T>): T? {
        return memoryCache?.get(key.identifier)?.let {
            // Requires an exact class match, so a cached instance of a subclass of key.type throws
            // instead of being returned.
            if (it.value::class.java == key.type) {
                it.value
            } else {
                throw MappingFailedException(key.type, actual = it.value::class.java)
            }
        } as? T
    }

    private fun <T> getFromDisk(key: AbsKey<T>): Pair<T, Int>? {
        // A null from the disk cache is a miss and yields null rather than an error.
        val diskBytes = diskCache.get(key.identifier) ?: return null
        val diskValue = fromBytes(key, diskBytes)
        // A mapper result of null never equals key.type, so it throws with a null
        // actual type.
        if (diskValue?.let { it::class.java } == key.type) {
            return Pair(diskValue, diskBytes.size)
        } else {
            throw MappingFailedException(key.type, actual = diskValue?.let { it::class.java })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> fromBytes(key: AbsKey<T>, bytes: ByteArray): T {
        return try {
            compositeMapper.fromBytes(bytes, key.type as Class<Any>) as T
        } catch (e: Exception) {
            throw MappingFailedException(key.type, cause = e)
        }
    }

    // internally handles removes
    private fun <T> removeInternal(key: AbsKey<T>) {
        // remove memory and disk
        val memoryRemoved = memoryCache?.remove(key.identifier) ?: true
        // Memory removal, disk removal and the DAO delete all run before the check, so a failed
        // disk removal still deletes the metadata row; the DAO result itself is never checked.
        val diskRemoved = diskCache.remove(key.identifier)
        // remove a dao entry
        getDao().deleteById(key.identifier)
        if (!memoryRemoved or !diskRemoved) {
            throw DatakitException("remove operation for key '${key.identifier}' failed")
        }
        if (key is ExpirableKey<*>) {
            notifyObservers(key.identifier, true)
        } else {
            notifyObservers(key.identifier, false)
        }
    }

    private fun <T> createFileStoreEntry(key: AbsKey<T>, expiration: Expiration): FileStoreEntry {
        return FileStoreEntry(
            id = key.identifier,
            fileName = key.identifier,
            createTimeInSeconds = Date(),
            type = EntryType.RegularFile,
            expiration = expiration
        )
    }

    private fun <T> createTemporaryFileStoreEntry(
        key: AbsKey<T>,
        fileName: String,
        expiration: Expiration
    ): FileStoreEntry {
        return FileStoreEntry(
            id = getTemporaryIdentifier(key),
            fileName = fileName,
            createTimeInSeconds = Date(),
            type = EntryType.TemporaryFile,
            expiration = expiration
        )
    }

    // internally handles making temporary files
    @Suppress("TooGenericExceptionCaught")
    private fun <T> makeTemporaryFileInternal(
        key: AbsKey<T>,
        fileName: String,
        expiration: Expiration
    ): File {
        // remove the previous temporary entry if it exists
        getDao().getById(getTemporaryIdentifier(key))?.let {
            // remove "temporary" entry from dao
            getDao().deleteById(it.id)
            // remove "temporary" file from disk
            temporaryFilesCache.remove(it.fileName)
        }

        // copy/prepare the new file
        var writeTemporaryFileSuccess = false
        // The row for the previous temporary entry and the file it names are removed first. The
        // flag is set only after the whole stream is copied; a missing disk entry gives a null
        // stream, leaves the flag false and fails the call below.
        diskCache.readStream(key.identifier) { inputStream ->
            if (inputStream != null) {
                temporaryFilesCache.writeStream(fileName) { outputStream ->
                    inputStream.copyTo(outputStream)
                    writeTemporaryFileSuccess = true
                }
            }
        }

        // insert the new entry
        val daoSuccess = getDao().insert(createTemporaryFileStoreEntry(key, fileName, expiration)) != -1L

        val temporaryFileAbsolutePath = temporaryFilesCache.getFilePath(fileName)
        // The DAO row is inserted even when the copy failed; success needs the copy, the insert
        // and an existing file at the path the temporary cache reports.
        if (!writeTemporaryFileSuccess || !daoSuccess || temporaryFileAbsolutePath == null || !temporaryFileAbsolutePath.exists()) {
            throw DatakitException(
                "makeTemporaryFile operation for key '${key.identifier}' failed"
            )
        }
        return temporaryFileAbsolutePath
    }

    /**
     * Expirable keys go to expirableSubject and all others to subject; subscribers see both
     * because getObservable merges them.
     */
    private fun notifyObservers(id: String, isExpirable: Boolean) {
        if (isExpirable) {
            expirableSubject.onNext(id)
        } else {
            subject.onNext(id)
        }
    }

    /**
     * Regular entries use the identifier as id and file name, temporary ones this suffixed id with
     * the caller's file name; key "avatar" gives ids "avatar" and "avatar.tmp".
     */
    private fun <T> getTemporaryIdentifier(key: AbsKey<T>) = "${key.identifier}.tmp"
}
