/*
 * Holds the columns shared by every cached content row; the entities embed it with @Embedded, so
 * these columns and the nested Author ones become columns of their own table. The space field is
 * filled in after loading and is left out of equals, hashCode and toString, so two instances that
 * differ only in space still compare equal.
 */
package com.atlassian.android.confluence.db.room.common

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Ignore
import com.atlassian.android.confluence.db.room.content.DbSpace

/**
 * Common class that has the basic fields shared by content that we cache.
 * */
class DbBaseContent
(
    @ColumnInfo(name = "CONTENT_ID") val contentId: Long,
    @ColumnInfo(name = "CONTENT_TYPE") val contentType: String,
    @ColumnInfo(name = "CONTENT_TITLE") val title: String,
    @Embedded val author: Author,
    @ColumnInfo(name = "SPACE_ID") val spaceId: Long?,
    @ColumnInfo(name = "RECEIVED_DATE") val receivedDate: String
) {
    /**
     * This is added to the content by the RoomContentRepository and hence Ignored by Room
     */
    @Ignore
    var space: DbSpace? = null

    // Compares the six constructor fields in order, with author compared through Author's
    // data-class equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DbBaseContent) return false

        if (contentId != other.contentId) return false
        if (contentType != other.contentType) return false
        if (title != other.title) return false
        if (author != other.author) return false
        if (spaceId != other.spaceId) return false
        if (receivedDate != other.receivedDate) return false

        return true
    }

    // Mixes the same six fields as equals with the usual multiply-by-31 scheme, counting a null
    // spaceId as 0, so instances that are equal also hash alike.
    override fun hashCode(): Int {
        var result = contentId.hashCode()
        result = 31 * result + contentType.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + (spaceId?.hashCode() ?: 0)
        result = 31 * result + receivedDate.hashCode()
        return result
    }

    override fun toString(): String {
        return "DbBaseContent(" +
            "contentId=$contentId, " +
            "contentType=$contentType, " +
            "title=$title, " +
            "author=$author, " +
            "spaceId=$spaceId, " +
            "receivedDate=$receivedDate" +
            ")"
    }
}
