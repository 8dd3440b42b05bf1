/*
 * Feeds the page header row of the list. The metadata store's stream is mapped to header items
 * once, in the constructor, and every bound header view receives that stream.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import android.view.ViewGroup;

import com.atlassian.android.confluence.core.ui.base.list.adapter.SingleItemAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;

import javax.inject.Inject;

import rx.Observable;

/**
 * An adapter for {@link ContentHeaderView}
 */
public class ViewPageHeaderAdapter extends SingleItemAdapter<ContentHeaderView> {

    @Inject
    MetadataStore metadataStore;

    private final ViewPageComponent component;
    private final Observable<ContentHeaderView.HeaderViewItem> headerData;

    public ViewPageHeaderAdapter(ViewPageComponent component) {
        this.component = component;
        component.inject(this);

        // Each metadata emission becomes one header item; nothing is cached here.
        headerData = metadataStore.stream().map(ContentHeaderView.HeaderViewItem::from);
    }

    @Override
    protected ContentHeaderView createView(ViewGroup parent) {
        // The component is kept only so each new header view can be given it.
        return new ContentHeaderView(parent.getContext(), component);
    }

    @Override
    protected void bindView(ContentHeaderView view) {
        view.bind(headerData);
    }
}
