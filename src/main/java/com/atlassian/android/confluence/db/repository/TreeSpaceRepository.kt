/*
 * Holds a user's paged list of spaces. add writes a page with a clearCache flag, and stream emits
 * the stored collection.
 */
package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.paging.DbPagedCollection
import com.atlassian.android.confluence.db.room.content.tree.DbTreeSpace

import rx.Observable

interface TreeSpaceRepository {
    fun stream(): Observable<DbPagedCollection<DbTreeSpace>>

    fun add(dbPagedCollection: DbPagedCollection<DbTreeSpace>, clearCache: Boolean)

    fun getUserId(): String

    fun setUser(userId: String)
}
