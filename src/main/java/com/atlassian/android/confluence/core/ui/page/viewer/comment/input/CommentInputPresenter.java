package com.atlassian.android.confluence.core.ui.page.viewer.comment.input;

import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator;
import com.atlassian.android.confluence.core.helper.BaseSingleSubscriber;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.model.comment.CommentType;
import com.atlassian.android.confluence.core.ui.base.ErrorHandler;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Single;

/**
 * Posts either a new top-level comment or a reply, then inserts the result into CommentStore at
 * the matching list position.
 */
public class CommentInputPresenter {
    private static final String TAG = StringUtils.trimTag(CommentInputPresenter.class.getSimpleName());

    private final ErrorHandler errorHandler;
    private final ViewPageNetworkProvider networkProvider;
    private final CommentStore commentStore;
    private final CommentScrollHelper scrollHelper;
    private final NpsLauncher npsLauncher;
    private final ViewPageAnalytics analytics;
    private final PageWatchManager pageWatchManager;

    private ErrorTranslator errorTranslator = ErrorTranslator.forClass(getClass());

    // The comment a reply is pending for
    private Comment replyToComment;

    // The position of the comment within the comment list that is replying to, if a reply is pending
    private Integer replyToCommentRelativePosition;

    /**
     * Held weakly so a detached view is not kept alive. Each use checks for null because the view
     * can be gone by the time a network result arrives.
     */
    private WeakReference<ICommentInputView> view = new WeakReference<>(null);

    public CommentInputPresenter(CommentScrollHelper scrollHelper,
                                 CommentStore commentStore,
                                 ViewPageNetworkProvider networkProvider,
                                 ErrorHandler errorHandler,
                                 ViewPageAnalytics analytics,
                                 PageWatchManager pageWatchManager,
                                 NpsLauncher npsLauncher) {
        this.scrollHelper = scrollHelper;
        this.commentStore = commentStore;
        this.networkProvider = networkProvider;
        this.errorHandler = errorHandler;
        this.npsLauncher = npsLauncher;
        this.analytics = analytics;
        this.pageWatchManager = pageWatchManager;
    }

    public void setView(ICommentInputView view) {
        this.view = new WeakReference<ICommentInputView>(view);
    }

    public void clearView() {
        view.clear();
    }

    public void startComment() {
        Sawyer.unsafe.v(TAG, "startComment() called");

        // Since there's no reply comment, we'll be creating a new root comment instead of sending a reply to an
        // existing comment
        replyToComment = null;
        replyToCommentRelativePosition = null;

        if (view.get() != null) {
            view.get().showCommentAction(true);
        }
    }

    /**
     * Both reply fields are set together. findReplyPosition unboxes replyToCommentRelativePosition
     * whenever replyToComment is non-null.
     */
    public void startReply(Comment comment, int commentRelativePosition) {
        Sawyer.unsafe.v(TAG, "startReply() called with: comment = [%s], commentRelativePosition = [%d]", comment, commentRelativePosition);

        replyToComment = comment;
        replyToCommentRelativePosition = commentRelativePosition;

        if (view.get() != null) {
            view.get().showCommentAction(true);
        }

        scrollHelper.scrollToComment(commentRelativePosition, true);
    }

    /**
     * Request posting of the comment
     *
     * @param commentBody Body of the comment to be posted
     */
    public void requestPostComment(String commentBody) {
        Sawyer.unsafe.v(TAG, "requestPostComment() called with: commentBody = [%s]", commentBody);

        // An invalid body returns before loading is shown, NPS is offered or the post is tracked.
        if (!Comment.isValidCommentBody(commentBody)) {
            Sawyer.safe.wtf(TAG, new Throwable("Attempt to send invalid comment body"), "Invalid comment body");
            return;
        }

        if (view.get() != null) {
            view.get().showLoading();
        }
        // Runs before the result is known, so it also happens for posts that fail.
        npsLauncher.showNPSIfNecessary();
        analytics.trackCommentPosted();

        // Captured now, because startComment or startReply may change replyToComment before the
        // callback runs.
        final boolean isReply = replyToComment != null;

        int replyPosition;
        if (isReply) {
            replyPosition = findReplyPosition();
        } else {
            // A new top-level comment goes after every existing comment.
            replyPosition = commentStore.get().getComments().size();
        }

        Single<Comment> comment;
        if (isReply) {
            comment = networkProvider.postComment(replyToComment, replyToComment.getType(), commentBody);
        } else {
            // A top-level comment has no parent and is always posted as FOOTER.
            comment = networkProvider.postComment(null, CommentType.FOOTER, commentBody);
        }

        // The position is fixed when the request is sent and is used unchanged in the callback.
        final int finalReplyPosition = replyPosition;
        comment.subscribe(new BaseSingleSubscriber<Comment>() {
            @Override
            public void onSuccess(Comment comment) {
                Sawyer.unsafe.v(TAG, "onSuccess() called with: comment = [%s]", comment);
                if (view.get() != null) {
                    view.get().resetTextInput();
                    view.get().hideCommentAction(true);
                    view.get().hideLoading();
                }
                // The store receives the comment before scrolling, so the target position already
                // holds it.
                commentStore.addPostedComment(comment, finalReplyPosition);
                scrollHelper.scrollToComment(finalReplyPosition, false);

                // Reset reply comment returns to the default state so that a new comment posted
                // will be a new top-level comment rather than reply to the most recently commented thread
                replyToComment = null;
                replyToCommentRelativePosition = null;
                pageWatchManager.requestWatchFromComment();
            }

            // Reply state is left untouched on failure, so posting again targets the same thread.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                errorHandler.handleError(errorTranslator.translate(e, isReply ? 1 : 0));
                if (view.get() != null) {
                    view.get().hideLoading();
                }
            }
        });
    }

    /**
     * Finds the position in the comment list that a reply to an existing comment should appear
     *
     * @return position in the comment list
     */
    private int findReplyPosition() {
        // Precondition: a reply is pending. Example: replying to the comment at 2, where 3 and 4
        // belong to its thread and 5 does not, returns 5. A thread that runs to the end of the
        // list returns the list size.
        Long replyParentId = replyToComment.getId();

        List<Comment> comments = commentStore.get().getComments();
        // The scan starts right after the comment being replied to.
        int nestedComments = replyToCommentRelativePosition + 1;

        // If not currently at the end of the comment list, then we must put the reply in the correct spot behind those
        // comments that are also replies to our comment
        while (nestedComments < comments.size()) {
            Comment siblingOrNestedChild = comments.get(nestedComments);
            // For a non-inline comment, a following comment belongs to the thread if its immediate parent or its
            // root ancestor is the comment being replied to. For an inline comment, any following inline reply
            // belongs to the thread.

            if (!replyToComment.isInline()) {
                // hasParent is checked first, so a top-level comment ends the scan without its
                // parent ids being read.
                if (siblingOrNestedChild.hasParent() &&
                        (siblingOrNestedChild.getParentId().equals(replyParentId) || siblingOrNestedChild.getParentRootId().equals(replyParentId))) {
                    nestedComments++;
                } else {
                    break;
                }
            } else {
                // Only a following inline comment that has a parent extends an inline thread. The
                // first other comment ends the scan.
                if (siblingOrNestedChild.isInline() && siblingOrNestedChild.hasParent()) {
                    nestedComments++;
                } else {
                    break;
                }
            }
        }

        return nestedComments;
    }

    public interface ICommentInputView {
        void showCommentAction(boolean animated);

        void hideCommentAction(boolean animated);

        void showLoading();

        void hideLoading();

        void resetTextInput();
    }
}
