/*
 * Abstract fragment that shows a paginated list of content cards with pull-to-refresh, a loading
 * bar, an empty state and a full-screen error, acting as the view for a list presenter.
 * onCreateView caches the bound views. onViewCreated then builds the subclass adapter, a linear
 * layout manager and an infinite scroll listener that asks the presenter for the next page. The
 * presenter pushes items and states back through the view interface, and each change is mirrored
 * into a ListMvpViewState so it can be replayed. The scroll position and the pagination state go
 * into the saved Bundle and are applied again after recreation.
 */
package com.atlassian.android.confluence.core.ui.home.content.base;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.common.ui.components.InfiniteRecyclerScrollListener;
import com.atlassian.android.confluence.core.databinding.FragmentContentListBinding;
import com.atlassian.android.confluence.core.errors.exception.ContentListError;
import com.atlassian.android.confluence.core.errors.exception.ContentListRefreshError;
import com.atlassian.android.confluence.core.errors.exception.UnmappedError;
import com.atlassian.android.confluence.core.model.model.content.BaseContent;
import com.atlassian.android.confluence.core.ui.base.BaseMvpFragment;
import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.ui.base.ListMvpViewState;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;
import com.atlassian.android.confluence.core.view.RefreshableFragment;
import com.atlassian.android.processor.resolvers.Resolver;
import com.atlassian.confluence.server.R;
import com.google.android.material.snackbar.Snackbar;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Subclasses choose the adapter type A and supply empty-state callbacks; the contract interfaces
 * tie the view and presenter types together.
 */
public abstract class BaseContentListFragment<A extends ContentCardAdapter,
        V extends BaseContentListContract$IBaseContentListView,
        P extends BaseContentListContract$IBaseContentListPresenter<V>>
        extends BaseMvpFragment<V, P, FragmentContentListBinding>
        implements BaseContentListContract$IBaseContentListView,
        ContentCardAdapter.ListActionListener,
        SwipeRefreshLayout.OnRefreshListener,
        RefreshableFragment{

    /**
     * Bundle key for the layout manager state, written in onSaveInstanceState and read in
     * onViewStateRestored.
     */
    private static final String CONTENT_RV_STATE_KEY = "CONTENT_RV_STATE_KEY";

    private View rootV;
    private ProgressBar loadingPb;
    private EmptyStateView emptyStateV;
    private RecyclerView contentRv;
    private SwipeRefreshLayout contentSrl;
    private A adapter;

    /**
     * Layout manager state read from the saved Bundle; it is applied again in onResume and after
     * every setData, so the scroll position survives replaced data.
     */
    private Parcelable contentRvState;
    private InfiniteRecyclerScrollListener scrollListener;
    private ErrorStateView errorV;
    /**
     * Set on the first real scroll in any direction. The presenter reads it to choose between
     * silently swapping in a newer page and offering a refresh.
     */
    private boolean userHasScrolled = false;

    /**
     * Called by BaseContentListFragment#onViewCreated. Bind appropriate callbacks to emptyStateV.
     */
    protected abstract void bindEmptyState(final EmptyStateView emptyStateV);

    /**
     * Called by BaseContentListFragment#onViewCreated. Return an adapter instance of type: A.
     *
     * @return concrete impl of ContentCardAdapter
     */
    protected abstract A createAdapter();

    @Override
    protected FragmentContentListBinding getViewBinding(ViewGroup parent) {
        return FragmentContentListBinding.inflate(getLayoutInflater(), parent, false);
    }

    @Override
    protected void onCreateView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onCreateView(view, savedInstanceState);
        // Cache the binding's views in fields, because every state method below toggles them.
        rootV = binding.rootV;
        loadingPb = binding.loadingPb;
        emptyStateV = binding.emptyStateV;
        contentRv = binding.contentRv;
        contentSrl = binding.contentSrl;
        errorV = binding.errorV;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclass hooks run first, so the adapter exists before the click listener and the
        // RecyclerView are wired to it.
        bindEmptyState(emptyStateV);
        adapter = createAdapter();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        contentSrl.setColorSchemeResources(R.color.colorAccent);
        contentSrl.setOnRefreshListener(this);
        contentRv.setLayoutManager(layoutManager);
        contentRv.setHasFixedSize(true);

        // Change animations are turned off when the animator supports it, so items updated in
        // place are rebound without a cross-fade.
        final RecyclerView.ItemAnimator itemAnimator = contentRv.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        adapter.setOnItemClickListener(this);

        contentRv.setAdapter(adapter);

        //create scroll listener that paginates everytime the user is 10 items away from viewing
        //the total items
        scrollListener = new InfiniteRecyclerScrollListener(layoutManager, 10) {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                // RecyclerView also reports 0,0 after a layout pass. Ignoring it keeps
                // userHasScrolled false until real movement, and it skips the pagination check.
                if (dx == 0 && dy == 0) {
                    //No scroll occurred
                    return;
                }

                //any scroll means that user is working with the list
                userHasScrolled = true;

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onNextPage() {
                // The next page goes through getMoreData, which loads a non-first page and appends
                // it.
                getPresenter().getMoreData();
            }
        };
        contentRv.addOnScrollListener(scrollListener);

        setHasOptionsMenu(true);

        setupErrorProcessor();
    }

    /**
     * Setup the default error processor in the base class
     */
    @Override
    protected void setupErrorProcessor() {
        // One resolver handles list errors, refresh errors and unmapped errors alike. With nothing
        // to show it switches to the full-screen error; otherwise it keeps the stale items and
        // shows a snackbar. Returning true marks the error as handled.
        final Resolver errorResolver = new Resolver() {
            @Override
            public boolean resolve(@NotNull Throwable error) {
                if (isAdapterEmpty()) {
                    showFullScreenError();
                } else {
                    showSnackBarError(R.string.content_list_update_error);
                }

                return true;
            }
        };

        errorProcessor.setErrorResolver(ContentListError.class, errorResolver);
        errorProcessor.setErrorResolver(ContentListRefreshError.class, errorResolver);
        errorProcessor.setErrorResolver(UnmappedError.class, errorResolver);
    }

    @Override
    public boolean isEmpty() {
        return isAdapterEmpty();
    }

    private boolean isAdapterEmpty() {
        // Counts as empty when no adapter exists yet, when the adapter reports empty, or when its
        // only item has view type 3; a list holding just that row still gets the full-screen
        // error.
        return adapter == null
                || adapter.isEmpty()
                || (adapter.getItemCount() == 1
                && adapter.getItem(0).getViewType() == 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the position read from the Bundle; on a fresh start contentRvState is null and
        // nothing happens.
        if (contentRvState != null) {
            contentRv.getLayoutManager().onRestoreInstanceState(contentRvState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // setHasRetrievedAllResults and onSaveInstanceState dereference scrollListener, so neither
        // may run after this point.
        scrollListener = null;
    }

    protected A getAdapter() {
        return adapter;
    }

    @Override
    public void showError(Throwable error, int businessErrorRequestCode) {
        // Stops the swipe spinner before the base error handling runs, then records the error in
        // the view state so it is shown again after recreation.
        contentSrl.setRefreshing(false);
        super.showError(error, businessErrorRequestCode);

        getViewState().setStateShowError(error, businessErrorRequestCode);
    }

    private void showFullScreenError() {
        errorV.bind(2131231223,
            R.string.content_list_no_data_heading,
            R.string.content_list_no_data_body);

        contentSrl.setRefreshing(false);
        // The swipe layout stays visible so the user can still pull to retry, while the list, the
        // loading bar and the empty view are hidden.
        ViewUtils.setVisibility(VISIBLE, errorV, contentSrl);
        ViewUtils.setVisibility(GONE, loadingPb, contentRv, emptyStateV);
    }

    private void showSnackBarError(int errorMessage) {
        // Existing items stay on screen; only the loading bar and the empty view are hidden before
        // the long snackbar appears.
        ViewUtils.setVisibility(GONE, loadingPb, emptyStateV);
        Snackbar.make(rootV, errorMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public void addItems(List<LineItem> items) {
        adapter.addItems(items);
        // The view state gets the adapter's whole list after the append, not just the new items,
        // so a restore rebuilds every loaded page.
        getViewState().setData(adapter.getLineItems());
    }

    @Override
    public void setData(List<LineItem> items) {
        // Replaces the adapter content and stores it in the view state, then reapplies any saved
        // scroll position so a recreated list returns to where it was.
        adapter.setItems(items);
        getViewState().setData(items);
        restoreLayoutManagerPosition();
    }

    @Override
    public void setHasRetrievedAllResults(boolean hasRetrievedAllResults) {
        // True stops further page requests from the scroll listener. False re-arms the listener
        // and adds the adapter's pagination loading row, so scrolling near the end fetches another
        // page.
        if (hasRetrievedAllResults) {
            scrollListener.setHasRetrievedAllResults();
        } else {
            scrollListener.reset();
            adapter.showPaginationLoading();
        }
    }

    @Override
    public void setPaginationLoadingFailed() {
        adapter.showPaginationLoadingFailed();
    }

    @Override
    public void reset() {
        adapter.reset();
    }

    @Override
    public void offerRefresh() {
        // The snackbar action applies the page the presenter held back, through
        // requestUpdateToLatest.
        Snackbar.make(rootV, R.string.recently_viewed_update, Snackbar.LENGTH_LONG)
            .setAction(R.string.recently_viewed_update_button, v -> getPresenter().requestUpdateToLatest())
            .show();
    }

    @Override
    public void showLoading() {
        // We don't need to show this if we are already loading from the refresher
        if (!contentSrl.isRefreshing()) {
            ViewUtils.setVisibility(GONE, contentSrl, contentRv, emptyStateV, errorV);
            ViewUtils.setVisibility(VISIBLE, loadingPb);
            getViewState().setStateShowLoading();
        }
    }

    @Override
    public void hideLoading() {
        // The content, empty and error states all clear the swipe spinner, hide the other views
        // and record themselves in the view state.
        contentSrl.setRefreshing(false);
        ViewUtils.setVisibility(GONE, emptyStateV, loadingPb, errorV);
        ViewUtils.setVisibility(VISIBLE, contentRv, contentSrl);
        getViewState().setStateShowContent();
    }

    @Override
    public void showEmptyState() {
        contentSrl.setRefreshing(false);
        ViewUtils.setVisibility(GONE, loadingPb, contentRv, errorV);
        ViewUtils.setVisibility(VISIBLE, emptyStateV, contentSrl);
        getViewState().setStateShowEmpty();
    }

    @Override
    public void onItemClick(LineItem item, View v) {
        // Assumes every clicked item carries BaseContent. A missing space or author passes null
        // for the space key, author name and picture in the page request.
        final BaseContent content = (BaseContent) item.getContent();
        startActivity(ViewPageActivity.getIntent(getContext(),
            ViewPageRequestFactory.createRequestById(
                content.getId(),
                content.getSpace() == null ? null : content.getSpace().getKey(),
                content.getTitle(),
                content.getAuthor() == null ? null : content.getAuthor().getName(),
                content.getAuthor() == null ? null : content.getAuthor().getProfilePicture(),
                null,
                false)));
    }

    @Override
    public void onTryAgainRequest() {
        // A retry from the error view does the same network-only refresh as pulling down.
        getPresenter().refresh();
    }

    @Override
    public boolean userHasScrolled() {
        return userHasScrolled;
    }

    @Override
    public ListMvpViewState<LineItem, V> getViewState() {
        //noinspection unchecked
        return (ListMvpViewState<LineItem, V>) viewState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the layout manager position and the scroll listener's pagination state;
        // onViewStateRestored reads both back from the same Bundle.
        outState.putParcelable(CONTENT_RV_STATE_KEY, contentRv.getLayoutManager().onSaveInstanceState());
        scrollListener.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The Bundle is null on first creation; contentRvState then stays null and the listener
        // keeps its defaults.
        if (savedInstanceState != null) {
            contentRvState = savedInstanceState.getParcelable(CONTENT_RV_STATE_KEY);
            scrollListener.onRestoreInstanceState(savedInstanceState);
        }
    }

    private void restoreLayoutManagerPosition() {
        if (contentRvState != null) {
            contentRv.getLayoutManager().onRestoreInstanceState(contentRvState);
        }
    }

    @Override
    public ViewState<V> createViewState() {
        return new ListMvpViewState<>();
    }

    @Override
    public void refresh() {
        // Shows the swipe spinner here because the presenter's network-only path skips
        // showLoading; hideLoading, showEmptyState or showError turns it off.
        contentSrl.setRefreshing(true);
        getPresenter().refresh();
    }
}
