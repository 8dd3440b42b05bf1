package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.room.draft.DbDraftWithRestrictions

import java.io.IOException

import rx.Completable
import rx.Observable

/**
 * getDraft, saveDraft and removeCurrentDraft take no location argument; they act on the current
 * user and location. saveDraft declares IOException, so Java callers must catch it.
 */
interface DraftsRepository {
    /**
     * Set the user in which to get and set the current draft against.
     */
    fun setUser(userId: String)

    /**
     * Retrieve the draft associated with the account and current location.
     */
    fun getDraft(): Observable<DbDraftWithRestrictions>

    /**
     * Retrieve a draft by the ID.
     */
    fun getDraftById(draftId: String): Observable<DbDraftWithRestrictions>

    /**
     * Insert a draft for the account and current location.
     */
    @Throws(IOException::class)
    fun saveDraft(draft: DbDraftWithRestrictions)

    /**
     * Remove the current draft associated with the account and current location.
     */
    fun removeCurrentDraft(): Completable
}
