/*
 * Room entity for the SPACE table, keyed by ID, that embeds the Space columns along with a watched
 * flag and the owning user id.
 */
package com.atlassian.android.confluence.db.room.content

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import com.atlassian.android.confluence.db.room.common.Space

@Entity(tableName = "SPACE",
        primaryKeys = [
            "ID"
        ]
)
data class DbSpace(
        @ColumnInfo(name = "ID") val id: Int,
        @Embedded val space: Space,
        @ColumnInfo(name = "IS_WATCHED") val isWatched: Boolean,
        @ColumnInfo(name = "USER_ID") val userId: String) {
    companion object
}
