package com.atlassian.mobilekit.module.datakit.filestore

import android.content.Context
import com.atlassian.mobilekit.module.datakit.filestore.db.FileStoreDao
import com.atlassian.mobilekit.module.datakit.filestore.db.FileStoreDatabase
import java.io.File

/**
 * Default implementation of [FileStoreDaoProvider].
 *
 * @property context Android context
 */
internal class FileStoreDaoProviderImpl(
    private val context: Context,
    private val storeDirectory: File
) : FileStoreDaoProvider {
    /**
     * Database instance.
     */
    private var fileStoreDb: FileStoreDatabase = provideFileStoreDatabase(storeDirectory)

    /**
     * The database is opened once at construction; each call asks that same instance for a DAO.
     */
    override fun provideFileStoreDao(): FileStoreDao = fileStoreDb.fileStoreDao()

    /**
     * Builds a new database instance.
     *
     * @param storeDirectory The base directory for the database file.
     * @return Database instance.
     */
    private fun provideFileStoreDatabase(storeDirectory: File): FileStoreDatabase {
        // One database file per store, beside store-files, so an LRU store keeps it in cache
        // storage.
        val dbFile = File(storeDirectory, "store.db")
        return FileStoreDatabase.newInstance(context.applicationContext, dbFile)
    }
}
