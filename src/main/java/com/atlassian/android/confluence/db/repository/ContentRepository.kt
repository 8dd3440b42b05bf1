/*
 * Stores the signed-in user's content: ids looked up by space key and title, recently viewed
 * items, saved content and spaces. Reads return observables wrapping DbResultHolder, and writes
 * take any number of entities. setUser picks whose data is used, and the clear methods empty the
 * stores.
 */
package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.DbResultHolder
import com.atlassian.android.confluence.db.room.content.DbSavedContent
import com.atlassian.android.confluence.db.room.content.DbSpace
import com.atlassian.android.confluence.db.room.content.DbVanillaContent

import rx.Observable

interface ContentRepository {
    /**
     * Retrieve an id for a given [spaceKey] and [title]
     */
    fun getContentId(spaceKey: String, title: String): Observable<DbResultHolder<DbVanillaContent>>

    // Recently viewed
    fun deleteRecentlyViewed()
    fun getRecentlyViewedContent(): Observable<DbResultHolder<DbVanillaContent>>
    /**
     * A vararg, so it can be called with zero items.
     */
    fun writeRecentlyViewed(vararg recentlyViewed: DbVanillaContent)

    // Saved content
    fun deleteSaved()
    fun getSavedContent(): Observable<DbResultHolder<DbSavedContent>>
    fun writeSaved(vararg savedContent: DbSavedContent)
    fun writeSpace(vararg spaces: DbSpace)

    // User and logout methods
    fun setUser(userId: String)
    fun clearContent()
    fun clearSaved()
}
