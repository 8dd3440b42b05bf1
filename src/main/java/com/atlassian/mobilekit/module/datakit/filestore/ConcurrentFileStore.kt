package com.atlassian.mobilekit.module.datakit.filestore

import com.atlassian.mobilekit.coroutines.MultiMutex
import com.atlassian.mobilekit.module.datakit.AbsKey
import com.atlassian.mobilekit.module.datakit.BlockingFileStore
import com.atlassian.mobilekit.module.datakit.ExpirableKey
import com.atlassian.mobilekit.module.datakit.Expiration
import com.atlassian.mobilekit.module.datakit.FileStore
import com.atlassian.mobilekit.module.datakit.Key

import java.io.File

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking

open class ConcurrentFileStore(
    private val blockingStore: BlockingFileStore,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : FileStore {

    internal val mutex = MultiMutex()

    /**
     * runBlocking holds the calling thread until the lock is taken and the action finishes.
     */
    internal open fun <T> blocking(
        identifier: String? = null,
        action: () -> T
    ): T {
        return runBlocking {
            // Mutations with the same identifier run one at a time.
            mutex.withLock(identifier, action)
        }
    }

    override fun <T> put(key: ExpirableKey<T>, value: T?, expiration: Expiration) {
        blocking(identifier = key.identifier) {
            blockingStore.put(key, value, expiration)
        }
    }

    override fun <T> get(key: Key<T>): T? {
        return blocking(identifier = key.identifier) {
            blockingStore.get(key)
        }
    }

    override fun <T> remove(key: ExpirableKey<T>) {
        blocking(identifier = key.identifier) {
            blockingStore.remove(key)
        }
    }

    override fun <T> makeTemporaryFile(
        key: AbsKey<T>,
        fileName: String,
        expiration: Expiration
    ): File {
        // Called without an identifier, unlike put, get and remove, which lock per key.
        return blocking {
            blockingStore.makeTemporaryFile(key, fileName, expiration)
        }
    }

    // observe is an exclusion to mutation-locking mechanism, as the downstream flow triggers "get" to resolve
    // the new value. That means that a downstream subscriber would complete its flow and then request "get".
    // Also all gets from different downstream subscribers should be concurrent by nature - unlike "mutations"
    // which are being serialized according to the given key.
    override fun <T> observe(key: Key<T>): Flow<T?> {
        return blockingStore.observe(key)
    }
}
