/*
 * Room entity for one restriction entry on a draft, holding the restricted user's key, name,
 * display name, picture and optional email.
 */
package com.atlassian.android.confluence.db.room.draft.restrictions

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.atlassian.android.confluence.db.room.draft.metadata.DbDraftMetadata

/**
 * With CASCADE, these rows are deleted when the DbDraftMetadata row they point to is deleted.
 */
@Entity(foreignKeys = [
  ForeignKey(
    entity = DbDraftMetadata::class,
    parentColumns = arrayOf("id"),
    childColumns = ["draftId"],
    onDelete = ForeignKey.CASCADE
  )
])
data class DbDraftRestriction(
  @PrimaryKey val id: Int,
  val draftId: String,
  val restrictionType: String,
  val userKey: String,
  val userName: String,
  val userDisplayName: String,
  val userProfilePicture: String,
  val userEmail: String?
) {
  companion object
}
