/*
 * Holds the current CommentModel and replaces it with a new snapshot on every change through
 * BaseStore's setState. The constructor seeds a loading state with no comments, then follows the
 * LoadingStateStore stream and merges each new LoadingModel into the current snapshot.
 * setComments, addPostedComment, onError and onRetry each build a fresh model. setComments also
 * notifies the LoadingStateStore that comments have arrived.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.store.BaseStore;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingModel;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentStore extends BaseStore<CommentModel> {
    private static final String TAG = StringUtils.trimTag(CommentStore.class.getSimpleName());

    private final LoadingStateStore loadingStateStore;

    public CommentStore(LoadingStateStore loadingStateStore) {
        super(new CommentModel(Collections.<Comment>emptyList(), true, null, loadingStateStore.get()));
        this.loadingStateStore = loadingStateStore;

        loadingStateStore.stream().subscribe(new BaseSubscriber<LoadingModel>() {
            @Override
            public void onNext(LoadingModel loadingModel) {
                // Copies the comments, loading flag and error from the current snapshot, so only
                // the loading model changes.
                setState(new CommentModel(get().getComments(), get().isLoading(), get().getError(), loadingModel));
            }
        });
    }

    public void setComments(List<Comment> comments) {
        Sawyer.unsafe.v(TAG, "setComments() called with: comments.size() = [%d]", comments.size());
        // Stores the LoadingModel returned by onCommentsLoaded, so the loaded snapshot carries the
        // updated loading state. comments must be non-null, because its size is logged first.
        setState(new CommentModel(comments, false, null, loadingStateStore.onCommentsLoaded()));
    }

    public void addPostedComment(Comment postedComment, int replyPosition) {
        Sawyer.unsafe.v(TAG, "addPostedComment() called with: comment = [%s], position = [%d]", postedComment, replyPosition);
        List<Comment> originalComments = get().getComments();
        // Builds a new list instead of inserting into the stored one, which may be the immutable
        // empty list from the initial state. replyPosition must lie between 0 and the current
        // size, or subList throws. For example, [A, B, C] at position 2 becomes [A, B, X, C].
        List<Comment> comments = new ArrayList<>(get().getComments().size() + 1);

        comments.addAll(originalComments.subList(0, replyPosition));
        comments.add(postedComment);
        comments.addAll(originalComments.subList(replyPosition, originalComments.size()));

        setState(new CommentModel(comments, false, null, loadingStateStore.get()));
    }

    public void onError(Throwable throwable) {
        // Clears the comments and stops loading, so the error is the only content in the snapshot.
        setState(new CommentModel(Collections.<Comment>emptyList(), false, throwable, loadingStateStore.get()));
    }

    public void onRetry() {
        setState(new CommentModel(Collections.<Comment>emptyList(), true, null, loadingStateStore.get()));
    }
}
