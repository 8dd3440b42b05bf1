/*
 * Groups a draft row with its user and group restriction rows; Room fills both lists from
 * restriction rows whose draftId column equals the draft's integer id.
 */
package com.atlassian.android.confluence.db.room.draft

import androidx.room.Embedded
import androidx.room.Relation
import com.atlassian.android.confluence.db.room.draft.group.DbDraftGroupRestriction
import com.atlassian.android.confluence.db.room.draft.restrictions.DbDraftRestriction

data class DbDraftWithRestrictions(
    @Embedded
        val draft: DbDraft,
    @Relation(parentColumn = "id", entityColumn = "draftId")
        val groupRestrictions: List<DbDraftGroupRestriction>,
    @Relation(parentColumn = "id", entityColumn = "draftId")
        val userRestriction: List<DbDraftRestriction>
)
