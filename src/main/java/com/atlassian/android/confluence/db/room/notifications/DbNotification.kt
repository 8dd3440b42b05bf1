/*
 * Room entity for one row of the "notifications" table. It flattens the actor, page, space,
 * comment, task and share details into columns, and the Space fields are embedded as columns of
 * the same row. Each row carries the owning userId, which the DAO queries filter on. The row has a
 * separate notificationId column, and the DAO deletes and marks unread by that column rather than
 * by the primary key.
 */
package com.atlassian.android.confluence.db.room.notifications

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.atlassian.android.confluence.db.room.common.Space

@Entity(tableName = "notifications")
data class DbNotification(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "notification_id") val notificationId: Int,
    @ColumnInfo(name = "is_read") val read: Boolean,
    val category: String,
    @ColumnInfo(name = "by_type") val byType: String,
    @ColumnInfo(name = "by_pic_path") val byPicPath: String,
    @ColumnInfo(name = "by_name") val byName: String?,
    @ColumnInfo(name = "by_display_name") val byDisplayName: String,
    @ColumnInfo(name = "by_key") val byKey: String?,
    @ColumnInfo(name = "when_happened") val whenHappened: String,
    @ColumnInfo(name = "page_id") val pageId: Int,
    @ColumnInfo(name = "page_type") val pageType: String,
    @ColumnInfo(name = "page_watched") val pageWatched: Boolean,
    @ColumnInfo(name = "page_title") val pageTitle: String,
    @ColumnInfo(name = "page_last_modified") val pageLastModified: String,
    @Embedded val space: Space,
    @ColumnInfo(name = "space_watched") val spaceWatched: Boolean,
    @ColumnInfo(name = "comment_id") val commentId: Int?,
    @ColumnInfo(name = "comment_message") val commentMessage: String?,
    @ColumnInfo(name = "task_id") val taskId: Int?,
    @ColumnInfo(name = "share_group") val shareGroup: String?,
    @ColumnInfo(name = "share_message") val shareMessage: String?,
    @ColumnInfo(name = "user_id") val userId: String
) {
    companion object
}
