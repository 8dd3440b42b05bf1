/*
 * Room queries over the cached page tree, each filtered by user: children of a page are listed by
 * parentId, a single page is found by its own pageId, and inserts replace rows that share a
 * primary key.
 */
package com.atlassian.android.confluence.db.room.content.tree

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface TreePageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addChildren(pages: List<DbTreePage>)

    /**
     * Puts a space homepage before its siblings, then sorts the rest by title from A to Z.
     */
    @Query(
        "SELECT * FROM DbTreePage WHERE parentId = :pageId AND userId = :userId " +
            "ORDER BY isSpaceHomepage desc, title asc"
    )
    fun getTreePageChildren(pageId: Long, userId: String): Single<List<DbTreePage>>

    /**
     * This matches the children of pageId only; the row of pageId itself is kept.
     */
    @Query("DELETE FROM DbTreePage WHERE parentId = :pageId AND userId = :userId")
    fun remove(pageId: Long, userId: String)

    /**
     * Despite the name, returns the page whose own pageId matches, not its parent; Room's Single
     * errors when no row matches.
     */
    @Query("SELECT * FROM DbTreePage WHERE pageId = :pageId AND userId = :userId")
    fun getAncestor(pageId: Long, userId: String): Single<DbTreePage>
}
