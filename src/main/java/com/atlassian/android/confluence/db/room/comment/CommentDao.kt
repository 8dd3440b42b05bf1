/*
 * Room queries for the comment table, with reads and deletes scoped to one container and one user,
 * so each user keeps a separate cached copy.
 */
package com.atlassian.android.confluence.db.room.comment

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao interface CommentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveComments(dbComment: Array<DbComment>)

    /**
     * The contentId parameter is matched against the containerId column, not the contentId column.
     */
    @Query("SELECT * FROM comment WHERE containerId = :contentId AND userId = :userId")
    fun getComments(contentId: Long, userId: String): Single<List<DbComment>>

    @Query("DELETE FROM comment WHERE containerId = :contentId AND userId = :userId")
    fun deleteComments(contentId: Long, userId: String)

    @Query("DELETE FROM comment")
    fun clear(): Completable
}
