/*
 * Diff callback that treats two comments as the same item when their ids are equal; the other
 * comparisons come from BaseDiffCallback.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.list;

import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.ui.base.list.adapter.heading.BaseDiffCallback;

import java.util.List;

public class CommentListDiffCallback extends BaseDiffCallback<Comment> {

    public CommentListDiffCallback(List<Comment> oldItems, List<Comment> newItems) {
        super(oldItems, newItems);
    }

    @Override
    public Object getIdFor(Comment item) {
        return item.getId();
    }
}
