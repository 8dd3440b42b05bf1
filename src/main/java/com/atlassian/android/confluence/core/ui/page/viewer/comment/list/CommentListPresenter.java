/*
 * Bridges the comment store to the list view. It subscribes to the store's stream as soon as it is
 * constructed, keeps the latest model, and pushes each model to the view if one is attached. The
 * view is held weakly, so the presenter does not keep it alive. attachView replays the cached
 * model, so a view attached late still gets the current state.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.list;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentModel;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import java.lang.ref.WeakReference;

public class CommentListPresenter implements MvpPresenter<CommentListContract$ICommentListView> {

    private static final String TAG = StringUtils.trimTag(CommentListPresenter.class.getSimpleName());
    private CommentModel model;
    /**
     * Starts as an empty reference so onNext can run safely before any view attaches.
     */
    private WeakReference<CommentListContract$ICommentListView> view = new WeakReference<>(null);

    public CommentListPresenter(CommentStore store) {

        store.stream().subscribe(new BaseSubscriber<CommentModel>() {
            @Override
            public void onNext(CommentModel commentModel) {
                Sawyer.unsafe.v(TAG, "onNext() called with: commentModel = [%s]", commentModel);
                model = commentModel;
                // With no view attached, the model is only cached for the next attachView.
                if (view.get() != null) {
                    view.get().render(model);
                }
            }
        });
    }

    @Override
    public void attachView(CommentListContract$ICommentListView view) {
        this.view = new WeakReference<>(view);

        if (model != null) {
            view.render(model);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Drops the view whatever retainInstance is; the cached model is kept.
        view.clear();
    }

    @Override
    public void destroy() {
    }

    /**
     * Does nothing, like destroy; only detachView(boolean) releases the view.
     */
    @Override
    public void detachView() {
    }
}
