/*
 * Keeps a chosen comment in view. setInitialScrollId records the comment, highlights it and hides
 * the app bar. A subscription made in the constructor waits for a shown comment list that contains
 * that comment, scrolls its index to the bottom of the screen and then stops listening. Any user
 * interaction clears the held id, so later list updates no longer match. The measured height of
 * the held comment is kept for callers.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.scroll;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

public class CommentScrollHelper {
    private static final String TAG = StringUtils.trimTag(CommentScrollHelper.class.getSimpleName());

    private final CommentScrollView view;

    /**
     * Null until setInitialScrollId is called; equals against null never matches, so no scroll
     * happens before it is set or after onUserInteraction.
     */
    private Long holdPositionAtCommentId;
    private int scrollTargetCommentHeight = 0;

    public CommentScrollHelper(CommentScrollView view, CommentStore commentStore,
            LoadingStateStore loadingStateStore) {
        this.view = view;

        commentStore.stream()
                .subscribe(new BaseSubscriber<CommentModel>() {
                    @Override
                    public void onNext(CommentModel commentModel) {
                        if (commentModel.shouldShowCommentList()) {
                            for (int i = 0; i < commentModel.getComments()
                                    .size(); i++) {
                                Comment comment = commentModel.getComments()
                                        .get(i);
                                if (comment.getId()
                                        .equals(holdPositionAtCommentId)) {
                                    view.scrollCommentToBottomOfScreen(i);
                                    // Stops listening after the first match, so a later
                                    // setInitialScrollId does not trigger another scroll.
                                    unsubscribe();
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    public void setInitialScrollId(long commentId) {
        Sawyer.unsafe.v(TAG, "setInitialScrollId() called with: commentId = [%d]", commentId);
        holdPositionAtCommentId = commentId;
        view.highlightComment(holdPositionAtCommentId);
        view.hideAppBar();
    }

    public void onCommentSizeChanged(Long commentId, int height) {
        // Heights of other comments, or any height reported while no comment is held, are ignored;
        // the last recorded height stays after the hold is cleared.
        if (holdPositionAtCommentId != null && commentId.equals(holdPositionAtCommentId)) {
            scrollTargetCommentHeight = height;
        }
    }

    public int getScrollTargetCommentHeight() {
        return scrollTargetCommentHeight;
    }

    public void onUserInteraction() {
        Sawyer.unsafe.v(TAG, "onUserInteraction() called");
        holdPositionAtCommentId = null;
    }

    public void scrollToComment(int position, boolean animate) {
        view.scrollToComment(position, animate);
    }

    public interface CommentScrollView {
        void hideAppBar();
        void highlightComment(Long commentId);
        void scrollCommentToBottomOfScreen(int position);
        void scrollToComment(int position, boolean animate);
    }
}
