/*
 * Room queries over one user's cached tree spaces: insert with replace on key clash, load all of
 * them, and delete all of them.
 */
package com.atlassian.android.confluence.db.room.content.tree

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface TreeSpaceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTreeSpace(spaces: List<DbTreeSpace>)

    /**
     * The query has no ORDER BY, so row order is not fixed.
     */
    @Query("SELECT * FROM DbTreeSpace WHERE userId = :userId")
    fun getTreeSpace(userId: String): Single<List<DbTreeSpace>>

    @Query("DELETE FROM DbTreeSpace WHERE userId = :userId")
    fun deleteUserSpaces(userId: String)
}
