/*
 * Room entity for the list_metadata table, holding one row per userId and listId pair, with an
 * indexed id and an isLast flag.
 */
package com.atlassian.android.confluence.db.room.list

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(primaryKeys = ["userId", "listId"], tableName = "list_metadata")
data class DbListMetadata(

    @ColumnInfo(index = true)
    val id: Int,

    val listId: String,

    val isLast: Boolean,

    val userId: String

) {
    companion object
}
