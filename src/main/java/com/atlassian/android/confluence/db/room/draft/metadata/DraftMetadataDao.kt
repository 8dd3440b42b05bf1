/*
 * Room queries that find a user's draft metadata by scope and insert or replace rows; each lookup
 * returns a Single that emits one matching row.
 */
package com.atlassian.android.confluence.db.room.draft.metadata

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface DraftMetadataDao {

  @Query("select * from DbDraftMetadata where userId = :userId and context = 'global'")
  fun getGlobalLocation(userId: String): Single<DbDraftMetadata>

  @Query("select * from DbDraftMetadata where userId = :userId and contentId = :contentId and context = 'content'")
  fun getPageLocation(userId: String, contentId: Long): Single<DbDraftMetadata>

  /**
   * spaceKey is resolved to a space id through DbSpace, filtered by the same userId; with no
   * matching space or draft row, Room's Single signals an error instead of emitting.
   */
  @Query("select * from DbDraftMetadata where userId = :userId and context = 'space' and spaceId = (select id from DbSpace where key = :spaceKey and userId = :userId)")
  fun getSpaceLocation(userId: String, spaceKey: String): Single<DbDraftMetadata>

  /**
   * With REPLACE, saving a row whose id already exists overwrites the old row instead of failing.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun saveDraftMetadata(contentLocation: DbDraftMetadata)
}
