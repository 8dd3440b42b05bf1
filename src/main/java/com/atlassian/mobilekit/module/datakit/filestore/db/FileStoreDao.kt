/*
 * Room data access for rows of file_store_entries, keyed by their string id; insert returns the
 * row id, getById yields null when no row matches, and deleteById returns how many rows it
 * removed.
 */
package com.atlassian.mobilekit.module.datakit.filestore.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
internal interface FileStoreDao {
    /**
     * Storing a key again replaces its entry.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fileStoreEntry: FileStoreEntry): Long

    @Query("SELECT * FROM file_store_entries WHERE id = :id")
    fun getById(id: String): FileStoreEntry?

    @Query("DELETE FROM file_store_entries WHERE id = :id")
    fun deleteById(id: String): Int
}
