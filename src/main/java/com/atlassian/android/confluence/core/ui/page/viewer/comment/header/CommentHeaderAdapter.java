/*
 * Shows a single comment-header row, and only while the current CommentModel says the header
 * applies. The constructor injects the CommentStore, then subscribes to it, and each emitted
 * snapshot toggles visibility. The header view is built from the parent's context and needs no
 * binding.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.header;

import android.view.ViewGroup;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.base.list.adapter.SingleItemAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;

import javax.inject.Inject;

/**
 * Adapter for the comment header
 */

public class CommentHeaderAdapter extends SingleItemAdapter<CommentHeaderItemView> {

    @Inject CommentStore commentStore;

    public CommentHeaderAdapter(ViewPageComponent component) {
        super();
        // Must run before the subscription below, because commentStore stays null until injection
        // fills it.
        component.inject(this);

        commentStore.stream().subscribe(new BaseSubscriber<CommentModel>() {
            @Override
            public void onNext(CommentModel commentModel) {
                setIsVisible(commentModel.shouldShowCommentHeader());
            }
        });
    }

    @Override
    protected CommentHeaderItemView createView(ViewGroup parent) {
        return new CommentHeaderItemView(parent.getContext());
    }

    @Override
    protected void bindView(CommentHeaderItemView view) {
        // No need to bind anything in the header
    }
}
