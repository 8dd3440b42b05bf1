/*
 * Room access to cached spaces: one or many DbSpace rows are written with REPLACE, so a row with
 * an existing primary key is overwritten, and one space is read back by remote id and user.
 */
package com.atlassian.android.confluence.db.room.content

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface SpaceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSpace(dbSpace: DbSpace): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSpace(dbSpace: List<DbSpace>): Completable

    /**
     * Room's Single signals an error instead of emitting when no row matches.
     */
    @Query("SELECT * FROM DbSpace WHERE remoteId = :spaceId AND userId = :userId")
    fun getSpace(spaceId: Long, userId: String): Single<DbSpace>
}
