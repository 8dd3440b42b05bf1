/*
 * Room entity that maps saved content onto the CONTENT table, keyed by content id, type and user,
 * so one content id can hold one row per type and user.
 */
package com.atlassian.android.confluence.db.room.content

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import com.atlassian.android.confluence.db.room.common.DbBaseContent

@Entity(tableName = "CONTENT",
    primaryKeys = [
        "CONTENT_ID",
        "CONTENT_TYPE",
        "USER_ID"
    ]
)
data class DbSavedContent(
    @ColumnInfo(name = "ID") val id: Int,
    @Embedded val content: DbBaseContent,
    @ColumnInfo(name = "TIME_TO_READ") val timeToRead: String,
    @ColumnInfo(name = "USER_ID") val userId: String) {
    companion object
}
