/*
 * Shows the recently viewed content tab as a list of content cards, getting its presenter, adapter
 * and injected dependencies through the base list fragment's hooks. The presenter is built with
 * headings read from a resource array, and each new view state starts a load through the
 * presenter.
 */
package com.atlassian.android.confluence.core.ui.home.content.recent;

import androidx.fragment.app.Fragment;

import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.common.ui.components.TabAdapter;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListContract$IBaseContentListView;
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListFragment;
import com.atlassian.android.confluence.core.ui.home.content.base.ContentCardAdapter;
import com.atlassian.confluence.server.R;

public class RecentlyViewedFragment extends BaseContentListFragment<ContentCardAdapter, BaseContentListContract$IBaseContentListView,
        RecentlyViewedPresenter> {

    /**
     * Factory for tab adapters; its argument is ignored and each call returns a new fragment.
     */
    public static final TabAdapter.FragmentFactory FACTORY = ignored ->
            RecentlyViewedFragment.newInstance();

    public RecentlyViewedFragment() {
    }

    @Override
    protected void injectDependencies() {
        ConfluenceApp.accountComponentFor(getContext()).inject(this);
    }

    @Override
    protected ContentCardAdapter createAdapter() {
        return new ContentCardAdapter();
    }

    public static Fragment newInstance() {
        return new RecentlyViewedFragment();
    }

    @Override
    public void onNewViewStateInstance() {
        super.onNewViewStateInstance();
        // Runs after the base setup, so each new view state starts a fresh load from the
        // presenter.
        getPresenter().loadData();
    }

    @Override
    protected void bindEmptyState(EmptyStateView emptyStateView) {
        emptyStateView.bind(
                R.drawable.ic_empty_history,
                R.string.recently_viewed_empty_state_heading,
                R.string.recently_viewed_empty_state_body
        );
    }

    @Override
    public RecentlyViewedPresenter createPresenter() {
        // The headings come from a resource array and are passed to the presenter, which hands
        // them to its time-based header creator.
        String[] headings = getResources().getStringArray(R.array.recently_viewed_headings);

        return new RecentlyViewedPresenter(
                ConfluenceApp.accountComponentFor(getContext()), headings
        );
    }

}
