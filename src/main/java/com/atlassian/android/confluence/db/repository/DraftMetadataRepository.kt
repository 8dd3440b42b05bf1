package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.room.draft.metadata.DbDraftMetadata

import rx.Observable

/**
 * Repository for handling all of the draft metadata.
 */
interface DraftMetadataRepository {
    /**
     * This returns the user the metadata is scoped to, as set through setUser.
     */
    fun getUser(): String

    /**
     * Set the current user for which we retrieve their draft metadata entries.
     */
    fun setUser(userId: String)

    /**
     * Add some draft metadata to the table.
     */
    fun writeDraftMetadata(dbDraftMetadata: DbDraftMetadata)

    /**
     * Retrieve any draft metadata entry at the pages location.
     */
    fun getPageLocation(contentId: Long): Observable<DbDraftMetadata>

    /**
     * Retrieve any draft metadata entry at the spaces location.
     */
    fun getSpaceLocation(spaceKey: String): Observable<DbDraftMetadata>

    /**
     * Retrieve any draft metadata entry at the global location.
     */
    fun getGlobalLocation(): Observable<DbDraftMetadata>
}
