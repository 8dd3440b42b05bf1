/*
 * Drives the search screen by turning query requests into paged calls on the injected
 * SearchProvider and pushing loading, empty, result or error states to the attached view.
 * requestSearch sends non-blank queries to performSearch. performSearch cancels any running
 * request, picks a skip offset, and on success updates the cached counters and query before
 * wrapping the results as LineItems. The cached query and fetched count decide whether a request
 * continues the previous search or starts over. Keeping one stored subscription means at most one
 * search is live at a time.
 */
package com.atlassian.android.confluence.core.ui.search;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.helper.BaseSingleSubscriber;
import com.atlassian.android.confluence.core.model.model.BoundedResultHolder;
import com.atlassian.android.confluence.core.model.model.content.BaseContent;
import com.atlassian.android.confluence.core.model.model.search.SearchResult;
import com.atlassian.android.confluence.core.model.provider.search.SearchProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.base.LineItem;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class SearchPresenter
    extends BaseAuthenticatedPresenter<SearchContract$ISearchView>
    implements SearchContract$ISearchPresenter {

    /**
     * Assigned from outside through SearchPresenter_MembersInjector; performSearch calls it, so it
     * must be set before the first search.
     */
    SearchProvider provider;
    /**
     * Unsubscribed subscription by default.
     */
    private Subscription subscription = Subscriptions.unsubscribed();
    // caches the number of search results obtained from remote
    private int currentFetchedResults = 0;
    // caches the total number of search results
    private int currentTotalResults = 0;
    // caches the current query string
    private String currentQuery = "";

    public SearchPresenter(AccountComponent accountComponent) {
        super(accountComponent);
    }

    @Override
    protected void injectDependencies(AccountComponent component, DaggerModule... modules) {
        component.inject(this);
    }

    @Override
    public void requestSearch(String query, boolean isLoadMore) {
        // A null query is rejected here, and a query of only whitespace is treated as blank.
        StateUtils.checkNotNull(query, "query is NULL");
        if (!query.trim().isEmpty()) {
            performSearch(query, isLoadMore);
        } else {
            // For a blank query the running request is cancelled and shown results are cleared,
            // both only when a view is attached.
            if (isViewAttached()) {
                stopSearch();
                getView().clearSearchResults();
            }
        }
    }

    @Override
    public void processClickOnSearchResult(SearchResult result) {
        BaseContent content = result.getContent();
        analytics.trackEvent("search.open", "pageID", content.getId());

        if (isViewAttached()) {
            getView().moveToPageDetails(
                content.getId(),
                content.getTitle(),
                content.getAuthor(),
                content.getSpace() == null ? "" : content.getSpace().getKey());
        }
    }

    @Override
    public void processNavigationReturned() {
        analytics.trackEvent("search.backtosearch");
    }

    @Override
    public void stopSearch() {
        // On the default already-unsubscribed value this has no effect.
        subscription.unsubscribe();
    }

    /**
     * Execute the search on the provider and update the view.
     * @param query The filter parameter.
     */
    private void performSearch(final String query, final boolean isLoadMore) {
        // Load-more requests keep the current list visible and skip the loading indicator.
        if (isViewAttached() && !isLoadMore) {
            getView().showLoading();
        }

        // Cancelling first keeps an earlier, slower response from overwriting the counters and the
        // view after this request.
        stopSearch();

        // if the user is requesting more results then request the loaded count for any results
        // if it's a new search then reset the fetched count to zero
        final int skip =
            hasActiveSearch(query, isLoadMore) ? currentFetchedResults
                : 0;
        // The skip offset and a fixed 20 go to mixedSearch, and the result is delivered through
        // the presenter's single schedulers.
        subscription = (provider.mixedSearch(query,
            skip,
            20))
            .compose(applySingleSchedulers())
            .subscribe(new BaseSingleSubscriber<BoundedResultHolder<SearchResult>>() {
                @Override
                public void onSuccess(BoundedResultHolder<SearchResult> bundle) {
                    final int resultSize = bundle.getPageResultSize();
                    // This is computed before currentQuery is updated, so hasActiveSearch still
                    // compares against the previous query. Example: 20 fetched for "abc", then a
                    // load more on "abc" that returns 20 gives 40.
                    currentFetchedResults =
                        hasActiveSearch(query, isLoadMore) ? resultSize + currentFetchedResults
                            : resultSize;

                    currentTotalResults = bundle.getTotalSize();
                    currentQuery = query;

                    if (isViewAttached()) {
                        getView().hideLoading();

                        // An empty page shows the empty state, whether or not this was a load-more
                        // request.
                        if (bundle.getResults().isEmpty()) {
                            getView().showEmptySearchResult();
                        } else {
                            List<LineItem> items = new ArrayList<LineItem>();
                            for (SearchResult result : bundle.getResults()) {
                                items.add(
                                    new LineItem(5,
                                        result));
                            }

                            // True once every known result has been fetched. Example: with a total
                            // of 45, after pages of 20 and 20 it is 40 >= 45, false; after a final
                            // page of 5 it is 45 >= 45, true.
                            final boolean hasLoadedMore =
                                currentFetchedResults >= currentTotalResults;
                            if (isLoadMore) {
                                getView().displayMoreSearchResults(items, hasLoadedMore);
                            } else {
                                getView().displaySearchResults(items, hasLoadedMore);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    // The base subscriber sees the error first, then the error is translated for
                    // the view only if one is attached.
                    ifViewAttached(view ->
                        view.showError(errorTranslator.translate(throwable, 0), 0)
                    );
                }
            });
    }

    /**
     * Returns whether the request continues the current query.
     *
     * @param isLoadMore True if the user requested more page results.
     * @return True if more results are requested for the current query.
     */
    private boolean hasActiveSearch(final String query, final boolean isLoadMore) {
        // A load more on a different query counts as a new search, so skip resets to 0 and the
        // fetched count restarts from that page.
        return isLoadMore && currentQuery.equals(query);
    }
}
