/*
 * Room DAO for list_metadata rows; a read of a missing pair fails the Single instead of emitting.
 */
package com.atlassian.android.confluence.db.room.list

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface ListMetadataDao {

    @Query("SELECT * FROM list_metadata WHERE userId = :userId AND listId = :listId")
    fun getListMetadata(userId: String, listId: String): Single<DbListMetadata>

    /**
     * REPLACE overwrites any row that has the same userId and listId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveListMetadata(listMetadata: DbListMetadata)
}
