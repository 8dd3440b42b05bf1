/*
 * Contract for loading all comments of a page as an expirable list and for posting a new comment,
 * with both results delivered as RxJava Singles that callers subscribe to.
 */
package com.atlassian.android.confluence.core.model.provider.comment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.common.model.utils.ExpirableList;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.model.comment.CommentType;

import rx.Single;

public interface CommentProvider {

    @NonNull
    Single<ExpirableList<Comment>> getAllComments(@NonNull final Long pageId,
                                                  final boolean networkOnly);

    /**
     * parent is null for a top-level comment; otherwise the new comment is posted as a reply to
     * it, and commentType selects where the comment is placed.
     */
    @NonNull
    Single<Comment> postComment(@NonNull final Long pageId,
                                @Nullable final Comment parent,
                                @NonNull final CommentType commentType,
                                @NonNull final String commentText);
}
