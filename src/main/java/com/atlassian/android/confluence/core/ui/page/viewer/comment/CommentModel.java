/*
 * Immutable snapshot of the page's comment section: the loaded comments, whether a load is in
 * progress, the last load error, and the LoadingModel that decides which comment widgets show.
 * Values are set only in the constructor. The four shouldShow methods pass the whole snapshot to
 * that LoadingModel, so visibility can depend on these fields together with the shared loading
 * state. Equality and hashing cover all four fields.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment;

import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingModel;

import java.util.List;

public class CommentModel {
    private final List<Comment> comments;
    private final boolean isLoading;
    private final Throwable error;
    /**
     * Must be non-null, because the shouldShow methods call into it without a check.
     */
    private final LoadingModel loadingModel;

    public CommentModel(List<Comment> comments, boolean loading, Throwable error, LoadingModel loadingModel) {
        this.comments = comments;
        this.isLoading = loading;
        this.error = error;
        this.loadingModel = loadingModel;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public Throwable getError() {
        return error;
    }

    /**
     * Passes this snapshot as the argument, so the LoadingModel gets the comments, loading flag
     * and error along with its own state.
     */
    public boolean shouldShowCommentLoadingIndicator() {
        return loadingModel.shouldShowCommentLoadingIndicator(this);
    }

    public boolean shouldShowCommentEmptyState() {
        return loadingModel.shouldShowCommentEmptyState(this);
    }

    public boolean shouldShowCommentList() {
        return loadingModel.shouldShowCommentList(this);
    }

    public boolean shouldShowCommentHeader() {
        return loadingModel.shouldShowCommentHeader(this);
    }

    @Override
    public String toString() {
        return "CommentModel{" +
                "comments=" + comments +
                ", isLoading=" + isLoading +
                ", error=" + error +
                ", loadingModel=" + loadingModel +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommentModel model = (CommentModel) o;

        if (isLoading != model.isLoading) return false;
        // Each field is compared null-safely: two nulls count as equal, but a null against a
        // non-null value does not.
        if (comments != null ? !comments.equals(model.comments) : model.comments != null) return false;
        if (error != null ? !error.equals(model.error) : model.error != null) return false;
        return loadingModel != null ? loadingModel.equals(model.loadingModel) : model.loadingModel == null;

    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier fold over the same fields equals compares. A null field contributes
        // 0, and isLoading contributes 1 or 0, so equal snapshots always hash alike.
        int result = comments != null ? comments.hashCode() : 0;
        result = 31 * result + (isLoading ? 1 : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        result = 31 * result + (loadingModel != null ? loadingModel.hashCode() : 0);
        return result;
    }
}
