/*
 * Declares how one REST content item becomes a Comment; the caller supplies the parent and root
 * ids, because the item itself does not carry them.
 */
package com.atlassian.android.confluence.core.model.provider.comment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;

public interface CommentConverter {

    @NonNull
    Comment convert(@NonNull RestVanillaContent restVanillaContent, @Nullable Long parentId,
                    @Nullable Long rootId);
}
