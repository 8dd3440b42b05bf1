/*
 * Room embedded value for a space's id, key, name and type, all nullable, in SPACE_-prefixed
 * columns.
 */
package com.atlassian.android.confluence.db.room.common

import androidx.room.ColumnInfo

data class Space
    (
    @ColumnInfo(name = "SPACE_ID")
    val spaceId: Long?,
    @ColumnInfo(name = "SPACE_KEY")
    val spaceKey: String?,
    @ColumnInfo(name = "SPACE_NAME")
    val spaceName: String?,
    @ColumnInfo(name = "SPACE_TYPE")
    val spaceType: String?)
