/*
 * Cached page-tree row for one user; parentId links a page to its parent and is null at the top of
 * the chain.
 */
package com.atlassian.android.confluence.db.room.content.tree

import androidx.room.PrimaryKey

data class DbTreePage(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val pageId: Int,
    val parentId: Int?,
    val title: String,
    val hasChildren: Boolean,
    val isSpaceHomepage: Boolean,
    val contentType: String,
    val userId: String
) {
    companion object
}
