/*
 * Shows a single empty-state row in the comment list, and only while the current CommentModel says
 * the empty state applies. The constructor injects the CommentStore, then subscribes to it, and
 * each emitted snapshot toggles visibility.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.empty;

import android.view.ViewGroup;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.base.list.adapter.SingleItemAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;

import javax.inject.Inject;

/**
 * Comment Empty state
 */

public class CommentEmptyAdapter extends SingleItemAdapter<CommentEmptyItemView> {

    @Inject CommentStore commentStore;

    public CommentEmptyAdapter(ViewPageComponent component) {
        super();
        // Must run before the subscription below, because commentStore stays null until injection
        // fills it.
        component.inject(this);

        commentStore.stream().subscribe(new BaseSubscriber<CommentModel>() {
            @Override
            public void onNext(CommentModel commentModel) {
                setIsVisible(commentModel.shouldShowCommentEmptyState());
            }
        });
    }

    @Override
    protected CommentEmptyItemView createView(ViewGroup parent) {
        // The view inflates its own fixed content, so bindView has nothing to set.
        return new CommentEmptyItemView(parent.getContext());
    }

    @Override
    protected void bindView(CommentEmptyItemView view) {
        // Nothing to bind
    }
}
