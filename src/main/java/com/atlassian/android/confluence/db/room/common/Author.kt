/*
 * Room embedded value holding an author's username, display name, picture path and key, each
 * nullable, in AUTHOR_-prefixed columns.
 */
package com.atlassian.android.confluence.db.room.common

import androidx.room.ColumnInfo

data class Author
    (
    @ColumnInfo(name = "AUTHOR_USERNAME")
    val authorUsername: String?,
    @ColumnInfo(name = "AUTHOR_NAME")
    val authorName: String?,
    @ColumnInfo(name = "AUTHOR_PIC_PATH")
    val authorPicPath: String?,
    @ColumnInfo(name = "AUTHOR_KEY")
    val authorKey: String?)
