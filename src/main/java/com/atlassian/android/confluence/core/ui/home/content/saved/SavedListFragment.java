/*
 * Shows the saved content tab and connects the save toggle in both directions. Taps from the
 * SaveAdapter go to the presenter's saveToggleRequested, and the presenter's showSaveState calls
 * come back to the adapter. It also supplies the empty state and the presenter, and starts a load
 * when a new view state is created.
 */
package com.atlassian.android.confluence.core.ui.home.content.saved;

import androidx.fragment.app.Fragment;

import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.common.ui.components.TabAdapter;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListFragment;
import com.atlassian.confluence.server.R;

public class SavedListFragment
    extends BaseContentListFragment<SaveAdapter, SavedListContract$SavedListView, SavedListContract$SavedListPresenter>
    implements SavedListContract$SavedListView, SaveAdapter.SaveListener {

    public static final TabAdapter.FragmentFactory FACTORY = ignored ->
        SavedListFragment.newInstance();

    public static Fragment newInstance() {
        return new SavedListFragment();
    }

    @Override
    protected void injectDependencies() {
        ConfluenceApp.accountComponentFor(getContext()).inject(this);
    }

    @Override
    protected SaveAdapter createAdapter() {
        // The fragment acts as the adapter's save listener, so taps on any row reach
        // onSaveToggleClick.
        return new SaveAdapter(this);
    }

    @Override
    public void onNewViewStateInstance() {
        super.onNewViewStateInstance();
        getPresenter().loadData();
    }

    @Override
    protected void bindEmptyState(EmptyStateView emptyStateView) {
        emptyStateView.bind(
            R.drawable.ic_empty_star,
            R.string.saved_empty_state_heading,
            R.string.saved_empty_state_body
        );
    }

    @Override
    public void showSaveState(Long contentId, boolean isSaved) {
        // The adapter ignores ids that are not in the current list.
        getAdapter().setSaveState(contentId, isSaved);
    }

    @Override
    public void onSaveToggleClick(Long contentId, boolean isSaved) {
        // isSaved is the row's state at tap time; the presenter flips it.
        getPresenter().saveToggleRequested(contentId, isSaved);
    }

    @Override
    public SavedListContract$SavedListPresenter createPresenter() {
        return new SavedListPresenter(
            ConfluenceApp.accountComponentFor(getContext())
        );
    }

}
