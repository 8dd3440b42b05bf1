/*
 * Feeds a list of child TreePage items into PageListItemView rows and decides what a tap on a row
 * does. Pages that have children always drill down through the navigation controller. A childless
 * page is first handed to the selection publisher, and the adapter drills down only if the
 * publisher reports that it did not open the page itself.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.page;

import android.view.ViewGroup;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.ui.base.list.adapter.SingleTypeAdapter;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

public class ChildListAdapter extends SingleTypeAdapter<TreePage, PageListItemView> {

    private static final String TAG = StringUtils.trimTag(ChildListAdapter.class.getSimpleName());

    /**
     * @param treePageSelectedEventPublisher Reference to publish the TreePageSelected event to subscribers (i.e:
     *                                       TreeAnalytics)
     * @param treeNavigationController        Reference to the service that handles navigation between items in
     *                                       tree's view pager.
     */
    public ChildListAdapter(TreePageSelectedEventPublisher treePageSelectedEventPublisher,
                            TreeNavigationController treeNavigationController) {

        // Both collaborators are used only inside the click listener below, so without these
        // checks a null would surface only on the first tap.
        StateUtils.checkNotNull(treePageSelectedEventPublisher, "treePageSelectedEventPublisher is null");
        StateUtils.checkNotNull(treeNavigationController, "treeNavigationController is null");

        setOnItemClickListener((position, treePage, view) -> {
            Sawyer.unsafe.v(TAG, "onItemClicked() called with: position = [%d], page = [%s]", position, treePage);
            if (treePage.hasChildren()) {
                treeNavigationController.goDownTo(treePage);
            } else {
                // A false result means the publisher did not handle the childless page, so the tap
                // falls back to the same drill-down used for parent pages.
                boolean isNonTrivialOpen = treePageSelectedEventPublisher.onChildlessPageSelected(treePage);
                if (!isNonTrivialOpen) {
                    treeNavigationController.goDownTo(treePage);
                }
            }
        });
    }

    @Override
    protected PageListItemView createView(ViewGroup parent, int viewType) {
        PageListItemView pageView = new PageListItemView(parent.getContext());
        return pageView;
    }

    @Override
    protected void bindView(PageListItemView view, int position) {
        TreePage data = getItemAt(position);
        view.bindPage(data);
    }
}
