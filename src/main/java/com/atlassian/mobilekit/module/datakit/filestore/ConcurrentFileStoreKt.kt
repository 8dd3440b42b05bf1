/*
 * Wraps this blocking store in a ConcurrentFileStore, keeping that class's default Dispatchers.IO
 * dispatcher.
 */
package com.atlassian.mobilekit.module.datakit.filestore

import com.atlassian.mobilekit.module.datakit.BlockingFileStore
import com.atlassian.mobilekit.module.datakit.FileStore

internal fun BlockingFileStore.toConcurrentFileStore(): FileStore {
    return ConcurrentFileStore(this)
}
