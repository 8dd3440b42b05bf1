package com.atlassian.android.confluence.core.ui.home.content.tree.page;

import android.view.ViewGroup;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.ui.base.list.adapter.SingleItemAdapter;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher;

/**
 * Header adapter holding one row for the root page. A click only publishes onRootPageSelected and
 * never navigates.
 */
public class RootPageAdapter extends SingleItemAdapter<PageListItemView> {

    private final TreePage rootPage;

    /**
     * Adapter that holds a [@link PageListItemView] which represents the home page or parent
     * page, that is the base of the tree. If this view is clicked
     * then the root page selection is published.
     *
     * @param treePageSelectedEventPublisher Reference to publish the TreePageSelected event to subscribers (i.e:
     *                                       TreeAnalytics)
     * @param rootPage                       Root Page to load content info (title and images)
     */
    public RootPageAdapter(TreePageSelectedEventPublisher treePageSelectedEventPublisher, TreePage rootPage) {

        StateUtils.checkNotNull(treePageSelectedEventPublisher, "treePageSelectedEventPublisher is null");

        // The stored field and the page captured by the listener below are the same reference.
        this.rootPage = StateUtils.checkNotNull(rootPage, "rootPage is null");
        setOnClickListener(view -> {
            treePageSelectedEventPublisher.onRootPageSelected(rootPage);
        });
    }

    @Override
    protected PageListItemView createView(ViewGroup parent) {
        return new PageListItemView(parent.getContext());
    }

    @Override
    protected void bindView(PageListItemView view) {
        view.bindRootHeader(rootPage);
    }
}
