/*
 * Holds one group restriction row for a draft, with equality, hashing and text built from all four
 * constructor fields.
 */
package com.atlassian.android.confluence.db.room.draft.group

class DbDraftGroupRestriction(
    val id: Int,
    val draftId: String,
    val restrictionType: String,
    val groupName: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because this uses an is check rather than comparing classes, an instance of a subclass
        // can still compare equal.
        if (other !is DbDraftGroupRestriction) return false

        if (id != other.id) return false
        if (draftId != other.draftId) return false
        if (restrictionType != other.restrictionType) return false
        if (groupName != other.groupName) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds in the same fields that equals checks, multiplying by 31 at each step, so equal
        // objects always get equal hashes.
        var result = id.hashCode()
        result = 31 * result + draftId.hashCode()
        result = 31 * result + restrictionType.hashCode()
        result = 31 * result + groupName.hashCode()
        return result
    }

    override fun toString(): String {
        return "DbDraftGroupRestriction(id=$id, draftId=$draftId, restrictionType=$restrictionType, groupName=$groupName)"
    }

    companion object

}
