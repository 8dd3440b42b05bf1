/*
 * Drives a loading row from the comment store's stream. Each CommentModel emitted is mapped to
 * finished, error or loading on the base adapter, with the retry listener passed to that base
 * adapter.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.loading;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.base.list.adapter.LoadingIndicatorAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;

import javax.inject.Inject;

/**
 * Last row of the page's comment section: a spinner while comments load, or a tap-to-retry error
 * when loading them failed. Hidden once the comments (or the empty state) are shown.
 */
public class CommentLoadingAdapter extends LoadingIndicatorAdapter {

    @Inject CommentStore commentStore;

    public CommentLoadingAdapter(ViewPageComponent component, RetryListener retryListener) {
        super(retryListener);
        component.inject(this);

        // Must run after inject, because commentStore stays null until injection fills it.
        commentStore.stream().subscribe(new BaseSubscriber<CommentModel>() {
            @Override
            public void onNext(CommentModel commentModel) {
                // Order matters: when the indicator should not show, the row is hidden even if the
                // model carries an error. An error is shown only while the indicator is wanted.
                if (!commentModel.shouldShowCommentLoadingIndicator()) {
                    setLoadingFinished();
                } else if (commentModel.getError() != null) {
                    setError();
                } else {
                    // No error while the indicator is wanted means the comments are still loading.
                    setLoading();
                }
            }
        });
    }
}
