/*
 * Stores a user's page tree. Pages are added one by one or as a paged collection of children under
 * a parent id. Children are streamed, and ancestors are read once as a Single.
 */
package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.paging.DbPagedCollection
import com.atlassian.android.confluence.db.room.content.tree.DbTreePage

import rx.Observable
import rx.Single

interface TreePageRepository {
    fun addPages(vararg page: DbTreePage)

    fun streamChildren(pageId: Long): Observable<DbPagedCollection<DbTreePage>>

    fun addChildren(pageId: Long, pages: DbPagedCollection<DbTreePage>, clearStore: Boolean)

    fun getAncestors(pageId: Long): Single<List<DbTreePage>>

    fun setUser(userId: String)

    fun getUserId(): String
}
