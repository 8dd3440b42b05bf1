/*
 * Hosts the search overlay screen: it wires a SearchLayout and a ContentCardAdapter to a
 * presenter. Typed and submitted queries become requestSearch calls, and what the presenter sends
 * back is drawn as results, loading, empty or error states. Query text reaches the presenter
 * through two RxJava streams on the search view: one acts at once on submit and one is debounced
 * while typing. Paging requests arrive from the layout through performSearch. Errors go through
 * the inherited errorProcessor, whose search-specific resolvers draw the matching error view. Back
 * press and scrim taps start the layout's exit animation, and the activity finishes only once the
 * layout reports that its icon has slid out.
 */
package com.atlassian.android.confluence.core.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ActivitySearchBinding;
import com.atlassian.android.confluence.core.errors.exception.SearchGeneralError;
import com.atlassian.android.confluence.core.errors.exception.SearchNetworkError;
import com.atlassian.android.confluence.core.errors.exception.SearchTimeoutError;
import com.atlassian.android.confluence.core.errors.exception.UnmappedError;
import com.atlassian.android.confluence.core.model.model.search.SearchResult;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity;
import com.atlassian.android.confluence.core.ui.base.BaseMvpViewState;
import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.ui.home.content.base.ContentCardAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;
import com.atlassian.android.confluence.core.util.ImeUtils;
import com.atlassian.android.processor.resolvers.Resolver;
import com.atlassian.confluence.server.R;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;
import com.jakewharton.rxbinding.support.v7.widget.RxSearchView;
import com.jakewharton.rxbinding.support.v7.widget.SearchViewQueryTextEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;

public class SearchActivity extends BaseMvpActivity<SearchContract$ISearchView, SearchContract$ISearchPresenter, ActivitySearchBinding>
        implements SearchContract$ISearchView, SearchLayout.SearchViewListener, ContentCardAdapter.ListActionListener {

    /**
     * Extras carry the launching menu's left edge and horizontal centre in pixels; onCreate reads
     * both as 0 when they are absent.
     */
    private static final String EXTRA_MENU_LEFT = "EXTRA_MENU_LEFT";
    private static final String EXTRA_MENU_CENTER_X = "EXTRA_MENU_CENTER_X";
    /**
     * Quiet period in milliseconds that the typing stream waits after the last keystroke before it
     * searches.
     */
    private static final int SEARCH_DELAY_DURATION = 400;

    /**
     * Used when the caller knows where the search icon sits, so the overlay can animate out of
     * that spot.
     */
    public static Intent getIntent(final Context context, final int menuLeft, final int menuCenterX) {
        return new Intent(context, SearchActivity.class)
                .putExtra(EXTRA_MENU_LEFT, menuLeft)
                .putExtra(EXTRA_MENU_CENTER_X, menuCenterX);
    }

    /**
     * Launches with no geometry, so onCreate uses 0 for both positions and the reveal circles are
     * centred at x 0.
     */
    public static Intent getIntent(final Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * Both start as already-unsubscribed placeholders, so onDestroy and registerTextListener can
     * call unsubscribe before any real subscription exists.
     */
    private Subscription textChangedSubscription = Subscriptions.unsubscribed();
    private Subscription searchSubmittedSubscription = Subscriptions.unsubscribed();

    private SearchLayout searchLayout;

    private ContentCardAdapter adapter;

    /**
     * Registered in a field initializer so it exists before the activity starts, as the AndroidX
     * result API requires; only an OK result from the page viewer tells the presenter that
     * navigation has returned.
     */
    private final ActivityResultLauncher<Intent> detailsActivityLauncher =
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                getPresenter().processNavigationReturned();
            }
        });
    @Override
    protected ActivitySearchBinding getViewBinding() {
        return ActivitySearchBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    protected void bindViews() {
        // searchLayout is assigned only here, and onCreate dereferences it right after
        // super.onCreate, so the base class must have bound views by then.
        searchLayout = binding.searchFl;
    }

    @Override
    protected void injectDependencies() {
        ConfluenceApp.accountComponentFor(this).inject(this);
    }

    @Override
    public SearchContract$ISearchPresenter createPresenter() {
        // Builds the presenter from the same account component that is used for injection.
        return new SearchPresenter(ConfluenceApp.accountComponentFor(this));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before configureSearchLayout, because bind attaches it to the
        // list and starts the enter animations.
        adapter = new ContentCardAdapter();
        adapter.setOnItemClickListener(this);

        // Back icon offset is the menu's left edge less 4dp converted to pixels; at density 2.0, a
        // menuLeft of 300 gives 300 - 8 = 292.
        int left = getIntent().getIntExtra(EXTRA_MENU_LEFT, 0) - (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4F,
                getResources().getDisplayMetrics()
        );
        int centerX = getIntent().getIntExtra(EXTRA_MENU_CENTER_X, 0);
        configureSearchLayout(left, centerX);

        // Subscribes to the layout's search field; these subscriptions live until onDestroy.
        registerTextListener(searchLayout.getSearchView());
    }

    private void configureSearchLayout(final int left, final int centerX) {
        searchLayout.setListener(this);
        searchLayout.bind(adapter, left, centerX);
    }

    @Override
    public void onBackPressed() {
        // Does not finish directly: dismiss plays the exit animations and calls searchDismissed,
        // and later finishedTranslateSearchIcon, which finishes the activity.
        searchLayout.dismiss();
    }

    @Override
    public void searchDismissed() {
        // Called as dismissal starts, before the exit animations end, so the presenter stops
        // searching while the overlay is still animating out.
        getPresenter().stopSearch();
    }

    @Override
    protected void onPause() {
        // Clears the system transition for this pause so that only the layout's own exit animation
        // is seen.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing releases the query listener that the shared stream set on the search view.
        textChangedSubscription.unsubscribe();
        searchSubmittedSubscription.unsubscribe();

        super.onDestroy();
    }

    private void registerTextListener(SearchView searchView) {
        // Dropping any earlier subscriptions first stops a repeat call from leaving a second pair
        // attached.
        textChangedSubscription.unsubscribe();
        searchSubmittedSubscription.unsubscribe();

        // The view takes one query listener, so both streams below share one: it is connected once
        // both subscribe, and each gets the initial value.
        Observable<SearchViewQueryTextEvent> queryEvents =
                RxSearchView.queryTextChangeEvents(searchView).publish().autoConnect(2);

        // This listens for direct search queries (keyboard search button)
        searchSubmittedSubscription = queryEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchViewQueryTextEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        errorProcessor.handleError(e);
                    }

                    @Override
                    public void onNext(final SearchViewQueryTextEvent textEvent) {
                        // Only submit events search here, at once, without debounce and always as
                        // a first page; typed changes are left to the other stream.
                        if (textEvent.isSubmitted()) {
                            getPresenter().requestSearch(textEvent.queryText().toString(), false);
                        }
                    }
                });

        // this is for incremental search of incoming queryText changed events
        textChangedSubscription = queryEvents.filter(event -> !event.isSubmitted())
                .map(SearchViewQueryTextEvent::queryText)
                .debounce(SEARCH_DELAY_DURATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        errorProcessor.handleError(e);
                    }

                    @Override
                    public void onNext(final CharSequence charSequence) {
                        // Example: typing "abc" with keystrokes 100 ms apart sends one request for
                        // "abc" 400 ms after the last key; submit events are filtered out
                        // upstream, so a submit is not searched a second time.
                        getPresenter().requestSearch(charSequence.toString(), false);
                    }
                });
    }

    @Override
    public void displaySearchResults(final List<LineItem> items, final boolean hasRetrievedAll) {
        // Replaces the whole list for a new query: the results container is shown first, then the
        // items and the paging flag are set, and the view state records content.
        searchLayout.showResults();
        adapter.setItems(items);
        setHasRetrievedAllSearchResults(hasRetrievedAll);
        getSearchViewState().setStateShowContent();
    }

    @Override
    public void displayMoreSearchResults(final List<LineItem> items, final boolean hasRetrievedAll) {
        // Appends a further page without changing which views are visible.
        adapter.addItems(items);
        setHasRetrievedAllSearchResults(hasRetrievedAll);
        getSearchViewState().setStateShowContent();
    }

    @Override
    public void showLoading() {
        searchLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        searchLayout.hideLoading();
    }

    @Override
    public void showEmptyState() {
        showEmptySearchResult();
    }

    @Override
    public void clearSearchResults() {
        // Empties the adapter and fades out every view in the result area.
        adapter.reset();
        searchLayout.clearResults();
    }

    @Override
    public void showError(final Throwable e, final int userId) {
        // The error processor picks the resolver registered for the error's class in
        // setupErrorHandler, and that resolver draws the error view; the view state keeps the
        // error and the user id.
        errorProcessor.handleError(e);
        getSearchViewState().setStateShowError(e, userId);
    }

    // ////////////////
    // ERROR HANDLING
    // ////////////////

    @Override
    public void onTryAgainRequest() {
        // Intentional no-op
    }

    @Override
    protected void setupErrorHandler() {
        // Base resolvers are set up first, and the search-specific ones below are added after
        // them.
        super.setupErrorHandler();

        errorProcessor.setErrorResolver(SearchTimeoutError.class, (e) -> {
            // All three resolvers show the same drawable and differ only in heading and body text.
            searchLayout.showError(
                    2131231223,
                    R.string.search_error_timeout_heading,
                    R.string.search_error_timeout_body
            );
            return Boolean.TRUE;
        });

        errorProcessor.setErrorResolver(SearchNetworkError.class, (e) -> {
            searchLayout.showError(
                    2131231223,
                    R.string.search_error_network_heading,
                    R.string.search_error_network_body
            );
            return Boolean.TRUE;
        });

        // Fallback for general and unmapped errors
        final Resolver fatalResolver = e -> {
            searchLayout.showError(
                    2131231223,
                    R.string.search_error_fatal_heading,
                    R.string.search_error_fatal_body
            );
            return Boolean.TRUE;
        };
        // One resolver instance serves both general and unmapped errors.
        errorProcessor.setErrorResolver(SearchGeneralError.class, fatalResolver);
        errorProcessor.setErrorResolver(UnmappedError.class, fatalResolver);
    }

    @Override
    public void showEmptySearchResult() {
        searchLayout.showEmptyState();
        getSearchViewState().setStateShowEmpty();
    }

    @Override
    public void finishedTranslateSearchIcon() {
        // Runs when the layout's back icon has finished sliding out, so the activity closes only
        // after the exit motion.
        ActivityCompat.finishAfterTransition(SearchActivity.this);
    }

    @Override
    public void performSearch(final String queryText, final boolean isNextPage) {
        // The layout calls this with isNextPage true when the list nears its end, passing the
        // field's current text.
        getPresenter().requestSearch(queryText, isNextPage);
    }

    @Override
    public void onItemClick(final LineItem lineItem, final View view) {
        // The keyboard is hidden before navigating. The cast assumes every adapter item wraps a
        // SearchResult; any other content type would throw ClassCastException.
        ImeUtils.hideIme(searchLayout);
        final SearchResult result = (SearchResult) lineItem.getContent();
        getPresenter().processClickOnSearchResult(result);
    }

    @Override
    public void moveToPageDetails(final Long pageId, final String title, final User user, final String spaceKey) {
        // Starts the viewer through the result launcher, so that returning with RESULT_OK reaches
        // processNavigationReturned; with no user, the name and picture are passed as null.
        detailsActivityLauncher.launch(ViewPageActivity
                .getIntent(this, ViewPageRequestFactory
                        .createRequestById(
                                pageId, spaceKey, title,
                                (user == null) ? null : user.getName(),
                                (user == null) ? null : user.getProfilePicture(),
                                null,
                                false
                        ))
        );
    }

    private void setHasRetrievedAllSearchResults(final boolean hasRetrievedAll) {
        // When more pages remain, the layout's scroll listener is reset so it can ask again, and
        // the adapter shows a loading row at the end.
        searchLayout.setHasRetrievedAllSearchResults(hasRetrievedAll);
        if (!hasRetrievedAll) {
            adapter.showPaginationLoading();
        }
    }

    private BaseMvpViewState getSearchViewState() {
        // The cast holds because createViewState always builds a BaseMvpViewState.
        return (BaseMvpViewState) getViewState();
    }

    @NonNull
    @Override
    public ViewState<SearchContract$ISearchView> createViewState() {
        return new BaseMvpViewState<>();
    }
}
