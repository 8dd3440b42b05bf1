/*
 * Room access to stored event rows: read them oldest client time first, insert one or many, and
 * delete a given list or every row.
 */
package com.atlassian.server.analytics.api.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.atlassian.server.analytics.api.api.ServerAnalyticEventDb

@Dao
interface ServerAnalyticDao {
  @Query("SELECT * FROM ServerAnalyticEventDb ORDER BY client_time ASC")
  fun all(): List<ServerAnalyticEventDb>

  /**
   * With autoGenerate, an id of 0 gets a new key, so REPLACE only overwrites rows whose id is
   * already set.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(event: ServerAnalyticEventDb)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(vararg event: ServerAnalyticEventDb)

  /**
   * Rows are matched by primary key id, so pass rows read back from all().
   */
  @Delete
  fun delete(events: List<ServerAnalyticEventDb>)

  @Query("DELETE FROM ServerAnalyticEventDb")
  fun deleteAll()
}
