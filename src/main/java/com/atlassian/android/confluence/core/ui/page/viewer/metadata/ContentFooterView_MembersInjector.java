/*
 * Static setters that assign the footer's like presenter, share helper and comment presenter
 * fields. The click listeners and onShareIvClicked read these fields, so each one must be set
 * before the first tap.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;

public final class ContentFooterView_MembersInjector {

    public static void injectLikePresenter(ContentFooterView instance, LikePresenter likePresenter) {
        instance.likePresenter = likePresenter;
    }

    public static void injectShareHelper(ContentFooterView instance, ShareHelper shareHelper) {
        instance.shareHelper = shareHelper;
    }

    public static void injectCommentInputPresenter(ContentFooterView instance, CommentInputPresenter commentInputPresenter) {
        instance.commentInputPresenter = commentInputPresenter;
    }

}
