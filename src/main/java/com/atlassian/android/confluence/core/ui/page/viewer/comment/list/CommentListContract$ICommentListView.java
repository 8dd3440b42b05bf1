/*
 * View side of the comment list, handed each complete comment model to display.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.list;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface CommentListContract$ICommentListView extends MvpView {
    void render(CommentModel model);
}
