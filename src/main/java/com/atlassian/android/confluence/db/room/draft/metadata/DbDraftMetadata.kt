/*
 * Room entity holding one user's draft location record, where context names the scope (the DAO
 * queries use global, space and content), and spaceId refers to a DbSpace row.
 */
package com.atlassian.android.confluence.db.room.draft.metadata

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.atlassian.android.confluence.db.room.content.DbSpace

@Entity(foreignKeys = [
  ForeignKey(
    entity = DbSpace::class,
    parentColumns = arrayOf("id"),
    childColumns = ["spaceId"],
    onDelete = ForeignKey.NO_ACTION
  )
])
data class DbDraftMetadata(
  @PrimaryKey val id: Int,
  val parentId: Int?,
  val parentTitle: String?,
  val context: String,
  val spaceId: Int,
  val contentId: Int?,
  val ancestorCount: Int?,
  val editRestrictions: Boolean,
  val receivedDate: String,
  val userId: String
) {
  // This field is not stored as a column; when set, writeDraftMetadata hands it to the content
  // repository before saving this row.
  @Ignore var space: DbSpace? = null

  companion object
}
