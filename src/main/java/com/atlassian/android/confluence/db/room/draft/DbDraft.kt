/*
 * Room row for the drafts table, one saved draft with its parent location, embedded space columns,
 * and dirty and upload flags; originalBody and body are mutable so RoomDraftsRepository can swap
 * text for file paths on save and back on read.
 */
package com.atlassian.android.confluence.db.room.draft

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.atlassian.android.confluence.db.room.common.Space

@Entity(tableName = "drafts")
data class DbDraft(
    @PrimaryKey
        val id: Int,
    val draftId: String,
    val draftType: String,
    val contentId: Int?,
    val contentType: String,
    val title: String,
    var originalBody: String?,
    var body: String?,
    val version: Int,
    val locationParentId: Int?,
    val locationAncestorCount: Int?,
    val locationTitle: String?,
    val locationContext: String?,
    val locationSpaceHomepageId: Long?,
    val canEditRestrictions: Boolean,
    @Embedded
        val space: Space,
    val dirty: Boolean,
    val dirtyRestrictions: Boolean,
    val pageUploadStatus: String,
    val userId: String
) {

    companion object
}
