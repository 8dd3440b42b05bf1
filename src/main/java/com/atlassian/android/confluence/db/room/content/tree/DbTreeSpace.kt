/*
 * Cached space row for one user's tree view, with the Space fields stored inline as columns
 * through @Embedded, plus homepage, logo and watch details.
 */
package com.atlassian.android.confluence.db.room.content.tree

import androidx.room.Embedded
import androidx.room.PrimaryKey
import com.atlassian.android.confluence.db.room.common.Space

data class DbTreeSpace(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    @Embedded
    val space: Space,
    val logoPath: String,
    val homepageId: Long?,
    val homepageTitle: String?,
    val treeSpaceType: String?,
    val isWatched: Boolean,
    val userId: String
) {
    companion object
}
