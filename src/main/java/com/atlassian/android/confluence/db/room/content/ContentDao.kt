/*
 * Room DAO over the CONTENT table, where rows whose CONTENT_TYPE is 'SAVED' are saved content and
 * the deletes treat all other rows as recently viewed. Reads return RxJava Singles, and
 * writeRecentlyViewed returns a Completable; the other writes and deletes run synchronously on the
 * calling thread.
 */
package com.atlassian.android.confluence.db.room.content

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface ContentDao {

    @Query("SELECT * FROM CONTENT WHERE USER_ID = :userId")
    fun getRecentlyViewedContent(userId: String): Single<List<DbVanillaContent>>

    @Query("SELECT * FROM CONTENT WHERE USER_ID = :userId and CONTENT_TYPE = 'SAVED'")
    fun getSavedContent(userId: String): Single<List<DbSavedContent>>

    /**
     * Matches non-saved rows for the user that have exactly this title and whose SPACE_ID belongs
     * to a SPACE row with the given key, so it yields an empty list when the space has never been
     * stored.
     */
    @Query(
        "SELECT * FROM CONTENT " +
            "WHERE CONTENT_TITLE = :title " +
            "AND CONTENT_TYPE != 'SAVED' " +
            "AND SPACE_ID IN (SELECT SPACE_ID FROM SPACE WHERE SPACE_KEY = :spaceKey) AND " +
            "USER_ID = :userId"
    )
    fun getContentId(title: String, spaceKey: String, userId: String): Single<List<DbVanillaContent>>

    /**
     * REPLACE overwrites any row that already has the same CONTENT_ID, CONTENT_TYPE and USER_ID
     * primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun writeRecentlyViewed(dbVanillaContent: List<DbVanillaContent>): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun writeSaved(savedContent: List<DbSavedContent>)

    @Query("DELETE FROM CONTENT WHERE CONTENT_TYPE != 'SAVED' and user_id = :userId")
    fun deleteRecentlyViewed(userId: String)

    @Query("DELETE FROM CONTENT WHERE CONTENT_TYPE = 'SAVED' and user_id = :userId")
    fun deleteSaved(userId: String)

    /**
     * This delete and clearContent take no user id, so they remove matching rows for every user.
     */
    @Query("DELETE FROM CONTENT WHERE CONTENT_TYPE = 'SAVED'")
    fun clearSaved()

    @Query("DELETE FROM CONTENT")
    fun clearContent()
}
