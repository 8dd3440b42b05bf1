package com.atlassian.mobilekit.module.datakit.filestore

import com.atlassian.mobilekit.module.datakit.filestore.db.FileStoreDao

/**
 * Dependency provider to get the [FileStoreDao]
 */
internal interface FileStoreDaoProvider {

    /**
     * In the default setup each store gets its own provider, tied to that store's directory.
     */
    fun provideFileStoreDao(): FileStoreDao
}
