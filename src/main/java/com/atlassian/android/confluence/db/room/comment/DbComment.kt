/*
 * Room entity for one cached comment, stored per user and per container, with the author flattened
 * into this table's own columns.
 */
package com.atlassian.android.confluence.db.room.comment

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.atlassian.android.confluence.db.room.common.Author

@Entity(tableName = "comment")
data class DbComment(
    @PrimaryKey @ColumnInfo(name = "comment_entry_id") val id: Int,
    @ColumnInfo(name = "comment_id") val commentId: Long,
    @ColumnInfo(name = "parent_id") val parentId: Long?,
    @ColumnInfo(name = "parent_root_id") val parentRootId: Long?,
    val contentId: Long,
    @ColumnInfo(name = "ordering") val ordering: Int,
    @ColumnInfo(name = "comment_type") val commentType: String,
    @ColumnInfo(name = "date_created") val dateCreated: String,
    val body: String,
    @Embedded(prefix = "author_") val author: Author,
    @ColumnInfo(name = "like_count") val likeCount: Int,
    val liked: Boolean,
    @ColumnInfo(name = "inline_selection") val inlineSelection: String?,
    @ColumnInfo(name = "inline_status") val inlineStatus: String?,
    val containerId: Long,
    @ColumnInfo(name = "container_type") val containerContentType: String,
    @ColumnInfo(name = "received_date") val receivedDate: String,
    val userId: String
)
