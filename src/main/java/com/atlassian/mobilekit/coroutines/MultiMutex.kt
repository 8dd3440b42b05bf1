/*
 * Keeps a map from identifier to Mutex; synchronized guards only the map lookup, while waiting for
 * the lock itself suspends rather than blocking the thread.
 */
package com.atlassian.mobilekit.coroutines

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One lock per identifier: actions with the same identifier run one at a time, others in parallel.
 * A null identifier shares one lock of its own.
 */
class MultiMutex {
    private val mutexes = HashMap<String?, Mutex>()

    suspend fun <T> withLock(identifier: String?, action: () -> T): T {
        val mutex = synchronized(mutexes) { mutexes.getOrPut(identifier) { Mutex() } }
        return mutex.withLock { action() }
    }
}
