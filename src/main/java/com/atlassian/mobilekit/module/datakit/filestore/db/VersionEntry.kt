package com.atlassian.mobilekit.module.datakit.filestore.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A version number recorded in the store database under an id (table added in version 3).
 */
@Entity(tableName = "version_entries")
internal data class VersionEntry(
    @PrimaryKey
    val id: Int,
    val versionNumber: Int
)
