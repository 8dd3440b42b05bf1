/*
 * Adapts the current comment list to a RecyclerView, creating a plain or sub-comment row per item
 * and binding each with its position. It registers with the injected presenter on construction and
 * receives whole models through render. A render either diffs the new list against the old one by
 * comment id or removes every row. A comment id can be queued for a one-time highlight, applied
 * when the matching row is next bound.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.util.Disposable;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.Collections;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> implements CommentListContract$ICommentListView, Disposable {

    private static final String TAG = StringUtils.trimTag(CommentListAdapter.class.getSimpleName());

    CommentListPresenter presenter;

    /**
     * Starts empty so counts and diffs work before the first render. The list is replaced on each
     * update, never modified here.
     */
    private List<Comment> comments = Collections.emptyList();
    /**
     * Pending one-shot highlight, cleared by the first bind whose comment id matches.
     */
    private Long commentIdToHighlight = null;
    public final ViewPageComponent component;

    public CommentListAdapter(ViewPageComponent component) {
        this.component = component;
        component.inject(this);
        // The presenter may render its cached model right away, inside this call, so the presenter
        // must already be injected.
        presenter.attachView(this);
    }

    @Override public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CommentItemView commentView;

        // Type 0 from getItemViewType is a top-level comment; any other value builds a sub-comment
        // row.
        if (viewType == 0) {
            commentView = new CommentItemView(parent.getContext(), component);
        } else {
            commentView = new SubCommentItemView(parent.getContext(), component);
        }

        return new CommentViewHolder(commentView);
    }

    @Override public void onBindViewHolder(CommentViewHolder itemHolder, int position) {
        Comment comment = comments.get(position);

        itemHolder.getView().bind(comment, position);

        // Only the first row hides its separator.
        if (position == 0) {
            itemHolder.getView().hideSeparator();
        }

        // While nothing is pending, equals against null is simply false. Example: after
        // highlightComment(42L), the row for id 42 animates on its next bind, and later binds of
        // it do not.
        if (comment.getId().equals(commentIdToHighlight)) {
            itemHolder.getView().highlight(true);
            commentIdToHighlight = null;
        }
    }

    @Override public int getItemViewType(int position) {
        // Sub-comments map to 1 and others to 0, matching the branch in onCreateViewHolder.
        return comments.get(position).isSubComment() ? 1 : 0;
    }

    @Override public int getItemCount() {
        return comments.size();
    }

    @Override
    public void render(CommentModel commentModel) {
        Sawyer.unsafe.v(TAG, "render() called with: model = [%s]", commentModel);
        // The model decides visibility. When the list is hidden, its comments are not read at all.
        if (commentModel.shouldShowCommentList()) {
            showComments(commentModel);
        } else {
            hideComments();
        }
    }

    @Override
    public void onDispose() {
        presenter.detachView(true);
    }

    public void highlightComment(Long commentId) {
        Sawyer.unsafe.v(TAG, "highlightComment() called with: commentId = [%s]", commentId);
        commentIdToHighlight = commentId;
    }

    private void showComments(CommentModel commentModel) {
        Sawyer.unsafe.v(TAG, "showComments() called with: commentModel size = %d", commentModel.getComments().size());

        final List<Comment> oldComments = this.comments;
        final List<Comment> newComments = commentModel.getComments();

        // The field is swapped before dispatching, because dispatchUpdatesTo issues notify calls
        // after which the RecyclerView can read getItemCount and the new items.
        this.comments = newComments;
        DiffUtil.calculateDiff(new CommentListDiffCallback(oldComments, newComments))
                .dispatchUpdatesTo(this);
    }

    private void hideComments() {
        Sawyer.unsafe.v(TAG, "hideComments() called");
        // Sends no notification when already empty. Otherwise all rows go as one range: for
        // example, 5 rows give notifyItemRangeRemoved(0, 5).
        if (!comments.isEmpty()) {
            final int totalChangedCount = comments.size();
            comments = Collections.emptyList();

            notifyItemRangeRemoved(0, totalChangedCount);
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        public CommentViewHolder(CommentItemView view) {
            super(view);
        }

        public CommentItemView getView() {
            // The cast holds because onCreateViewHolder only creates CommentItemView or its
            // sub-comment variant.
            return (CommentItemView) itemView;
        }
    }
}
