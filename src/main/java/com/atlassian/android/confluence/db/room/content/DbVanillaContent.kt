package com.atlassian.android.confluence.db.room.content

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import com.atlassian.android.confluence.db.room.common.DbBaseContent

/**
 * This entity is for the 'CONTENT' table which is the one used to cache the
 * Recently Viewed content.
 */

@Entity(tableName = "CONTENT",
        primaryKeys = [
            "CONTENT_ID",
            "CONTENT_TYPE",
            "USER_ID"
        ]
)
/**
 * Maps the same CONTENT table and key as DbSavedContent; status is stored in the _FIELD column.
 */
data class DbVanillaContent(
        @ColumnInfo(name = "ID") val id: Int,
        @Embedded val content: DbBaseContent,
        @ColumnInfo(name ="_FIELD") val status: String,
        @ColumnInfo(name = "CREATED_DATE") val createdDate: String?,
        @ColumnInfo(name = "LAST_SEEN") val lastSeen: String?,
        @ColumnInfo(name = "USER_ID") val userId: String
) {
    companion object
}
