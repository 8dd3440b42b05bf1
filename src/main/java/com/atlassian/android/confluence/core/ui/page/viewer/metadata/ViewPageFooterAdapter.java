/*
 * Feeds the page footer row of the list. After injection it merges the latest metadata and
 * comment-store values into one stream of footer items, and each bound footer view gets that
 * stream. A separate loading-state subscription shows or hides the row.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import android.view.ViewGroup;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.base.list.adapter.SingleItemAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingModel;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;

import javax.inject.Inject;

import rx.Observable;

/**
 * An adapter for {@link ContentFooterView}
 */
public class ViewPageFooterAdapter extends SingleItemAdapter<ContentFooterView> {

    @Inject
    MetadataStore metadataStore;

    @Inject
    CommentStore commentStore;

    @Inject
    LoadingStateStore loadingStateStore;

    private final Observable<ContentFooterView.FooterViewItem> footerData;

    public ViewPageFooterAdapter(ViewPageComponent component) {
        // Injection must run first, because the next statements read the injected store fields and
        // would hit nulls without it.
        component.inject(this);
        // combineLatest emits nothing until both stores have emitted once. After that, a change in
        // either store rebuilds the item. A null comment list gives a null count, not zero.
        footerData = Observable.combineLatest(
                metadataStore.stream(),
                commentStore.stream(),
                (model, commentModel) -> ContentFooterView.FooterViewItem.from(
                        model,
                        commentModel.getComments() == null ? null : commentModel.getComments().size()
                ));

        // Each loading-state value decides the footer's visibility through shouldShowFooter.
        loadingStateStore.stream().subscribe(new BaseSubscriber<LoadingModel>() {
            @Override
            public void onNext(LoadingModel model) {
                setIsVisible(model.shouldShowFooter());
            }
        });
    }

    @Override
    protected ContentFooterView createView(ViewGroup parent) {
        return new ContentFooterView(parent.getContext());
    }

    @Override
    protected void bindView(ContentFooterView view) {
        // Every bind passes the same combined stream built in the constructor; no per-view stream
        // is made.
        view.bind(footerData);
    }
}
