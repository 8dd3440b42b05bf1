/*
 * One row of file_store_entries: a key mapped to a stored file name, its creation time, entry type
 * and optional expiration, with converters turning the last two into columns.
 */
package com.atlassian.mobilekit.module.datakit.filestore.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.atlassian.mobilekit.module.datakit.Expiration
import java.util.Date

@Entity(tableName = "file_store_entries")
@TypeConverters(EntryTypeTypeConverter::class, ExpirationTypeConverter::class)
internal data class FileStoreEntry(
    @PrimaryKey
    val id: String,
    val fileName: String,
    val createTimeInSeconds: Date,
    val type: EntryType,
    val expiration: Expiration?
)
