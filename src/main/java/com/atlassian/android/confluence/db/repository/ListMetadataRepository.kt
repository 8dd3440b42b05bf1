package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.room.list.DbListMetadata

import rx.Observable

/**
 * Metadata is keyed by listId. triggerUpdate and streamMetadata refer to the same key, and setUser
 * scopes both.
 */
interface ListMetadataRepository {
    /**
     * Sets the current logged in user
     */
    fun setUser(userId: String)

    /**
     * Stream metadata for the given [listId]
     */
    fun streamMetadata(listId: String): Observable<DbListMetadata>

    /**
     * Sets the given [listMetadata]
     */
    fun setMetadata(listMetadata: DbListMetadata)

    /**
     * Triggers an update of the metadata for the given [listId]
     */
    fun triggerUpdate(listId: String)
}
