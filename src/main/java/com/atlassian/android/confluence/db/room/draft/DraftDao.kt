/*
 * Room data access for drafts and their restrictions, with Rx read queries and blocking writes.
 * Reads load a draft together with both restriction lists. saveDraft rewrites a draft and replaces
 * its restriction sets. removeDraftForUser reads the user's draft, deletes each restriction row,
 * then the draft row, then that user's metadata rows.
 */
package com.atlassian.android.confluence.db.room.draft

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.atlassian.android.confluence.db.room.draft.group.DbDraftGroupRestriction
import com.atlassian.android.confluence.db.room.draft.restrictions.DbDraftRestriction

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
abstract class DraftDao {

    @Transaction
    @Query("SELECT * FROM drafts WHERE draftId=:draftId")
    abstract fun getDraftById(draftId: String): Single<DbDraftWithRestrictions>

    /**
     * Room's Single signals an error when no row matches, while the Maybe form below completes
     * empty; RoomDraftsRepository reads through the Single and removes through the Maybe.
     */
    @Transaction
    @Query("SELECT * FROM drafts WHERE userId=:userId")
    abstract fun getDraftForUser(userId: String): Single<DbDraftWithRestrictions>

    @Transaction
    @Query("SELECT * FROM drafts WHERE userId=:userId")
    abstract fun getCurrentUserDraft(userId: String): Maybe<DbDraftWithRestrictions>

    open fun saveDraft(dbDraftWithRestrictions: DbDraftWithRestrictions) {
        saveDraft(dbDraftWithRestrictions.draft)
        // Old restriction rows are cleared before inserting so restrictions dropped from the draft
        // don't survive; REPLACE alone would only overwrite rows whose keys reappear in the new
        // lists.
        deleteUserRestrictions(dbDraftWithRestrictions.draft.draftId)
        deleteGroupRestrictions(dbDraftWithRestrictions.draft.draftId)
        saveUserRestrictions(dbDraftWithRestrictions.userRestriction)
        saveGroupRestrictions(dbDraftWithRestrictions.groupRestrictions)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveDraft(dbDraft: DbDraft)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveUserRestrictions(userRestriction: List<DbDraftRestriction>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveGroupRestrictions(groupRestriction: List<DbDraftGroupRestriction>)

    @Query("DELETE FROM draft_restrictions WHERE draft_id=:draftId")
    abstract fun deleteUserRestrictions(draftId: String)

    @Query("DELETE FROM draft_group_restrictions WHERE draft_id=:draftId")
    abstract fun deleteGroupRestrictions(draftId: String)

    @Delete
    abstract fun deleteDraft(dbDraft: DbDraft)

    @Delete
    abstract fun deleteRestriction(groupRestriction: DbDraftGroupRestriction)

    /**
     * Overload picked by argument type, so the two forEach calls in removeDraftForUser delete from
     * different restriction tables.
     */
    @Delete
    abstract fun deleteRestriction(groupRestriction: DbDraftRestriction)

    @Query("DELETE FROM drafts_metadata WHERE userId=:userId")
    abstract fun deleteDraftMetadata(userId: String)

    open fun removeDraftForUser(userId: String) {
        // The only caller shown runs this inside a transaction, after getCurrentUserDraft has
        // already emitted a draft for this user.
        val dbDraftWithRestrictions = getCurrentUserDraft(userId).blockingGet()

        dbDraftWithRestrictions.groupRestrictions.forEach { deleteRestriction(it) }
        dbDraftWithRestrictions.userRestriction.forEach { deleteRestriction(it) }
        deleteDraft(dbDraftWithRestrictions.draft)
        deleteDraftMetadata(userId)
    }
}
