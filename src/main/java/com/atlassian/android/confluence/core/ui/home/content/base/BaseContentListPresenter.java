/*
 * Loads pages of content for a list view through an Rx subscription and decides how each page
 * changes the list. A first page can come from the local database or from the network. The
 * presenter keeps the hash of the last database page: an identical network page then only enables
 * paging, while a different one replaces the list or, if the user has scrolled, is held until
 * requestUpdateToLatest. Later pages are appended. Subclasses supply the page Observable and the
 * conversion into LineItems.
 */
package com.atlassian.android.confluence.core.ui.home.content.base;

import com.atlassian.android.common.model.utils.Expirable;
import com.atlassian.android.common.model.utils.ResultSource;
import com.atlassian.android.common.utils.RequestUtils;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.common.utils.TimeUtilsKt;
import com.atlassian.android.confluence.core.model.model.ResultHolder;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.base.BasePresenterSubscriber;
import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;

public abstract class BaseContentListPresenter<T extends Expirable, V extends BaseContentListContract$IBaseContentListView>
    extends BaseAuthenticatedPresenter<V> {

    /**
     * These codes go to BasePresenterSubscriber: one for normal and paging loads, one for
     * network-only refreshes.
     */
    public static final int CONTENT_LIST_REQUEST_CODE = RequestUtils.nextId();
    public static final int FRESH_CONTENT_LIST_REQUEST_CODE = RequestUtils.nextId();
    private final String TAG;
    private Subscription subscription;
    /**
     * A newer network page held back because the user had scrolled; it is set only in onNext and
     * consumed by requestUpdateToLatest.
     */
    private ResultHolder<T> pageAwaitingRefresh;
    /**
     * Hash of the last page if it came from the database, otherwise null; onNext compares the next
     * network first page against it.
     */
    private Integer dbPageHashCode;

    public BaseContentListPresenter(AccountComponent component, String tagSuffix) {
        super(component);
        TAG = StringUtils.trimTag(tagSuffix + BaseContentListPresenter.class.getSimpleName());
    }

    public void loadData() {
        getData(ResultSource.CACHE_THEN_NETWORK_IF_EXPIRED, CONTENT_LIST_REQUEST_CODE, true);
    }

    public void requestUpdateToLatest() {
        // Valid only after onNext has held a page and offered the refresh.
        StateUtils.checkNotNull(pageAwaitingRefresh, "pageAwaitingRefresh was null");

        setData(pageAwaitingRefresh);
        pageAwaitingRefresh = null;
    }

    public void refresh() {
        getData(ResultSource.NETWORK_ONLY, FRESH_CONTENT_LIST_REQUEST_CODE, true);
    }

    public void getMoreData() {
        //pagination always attempts to load cached data if any
        getData(ResultSource.CACHE_THEN_NETWORK_IF_EXPIRED, CONTENT_LIST_REQUEST_CODE, false);
    }

    /**
     * loadData passes cache-then-network with firstPage true and shows the full loading state.
     * refresh passes NETWORK_ONLY and relies on the swipe spinner. getMoreData passes firstPage
     * false and shows no loading state.
     */
    private void getData(ResultSource source, int requestCode, final boolean firstPage) {
        //fetching first page?
        if (firstPage && (source != ResultSource.NETWORK_ONLY) && isViewAttached()) {
            //if so, show loading state (with loading spinner)
            getView().showLoading();
        }

        // Cancels any earlier request so only the newest load delivers pages; a refresh started
        // during pagination drops the pagination result.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = getDataPage(source, firstPage)
            .compose(applySchedulers())
            .subscribe(new BasePresenterSubscriber<ResultHolder<T>>(this, requestCode, errorTranslator) {
                @Override
                public void onNext(ResultHolder<T> page) {
                    // Pages that arrive after the view detached are dropped, and dbPageHashCode
                    // stays unchanged for them.
                    if (!isViewAttached()) {
                        return;
                    }

                    final int pageHashCode = page.hashCode();
                    getView().hideLoading();

                    // Worked case: a cached page with hash 42 is shown and 42 is stored. A network
                    // page with hash 42 then only enables paging. One with hash 57 replaces the
                    // list, or after a scroll waits for the user to accept it.
                    if (firstPage) {
                        //first time through, show the contentResults
                        if (page.isFromDb()) {
                            Sawyer.safe.d(TAG, "Page is from the DB");
                            verifyViewIsEmpty("Not empty for DB data");
                            setData(page);
                        } else if (page.getReturnedResults().isEmpty()) {
                            Sawyer.safe.d(TAG, "Page is from the network and is empty");
                            getView().showEmptyState();
                            //Clean up pagination state
                            reset();
                            getView().setHasRetrievedAllResults(true);
                        } else if (source == ResultSource.NETWORK_ONLY) {
                            Sawyer.safe.d(TAG, "Page is from the network, is non-empty and we're refreshing");
                            setData(page);
                        } else if (dbPageHashCode == null) {
                            Sawyer.safe.d(TAG, "Page is from the network, is non-empty, we're not refreshing and we never received a page from the DB");
                            verifyViewIsEmpty("Not empty on first page from network");
                            setData(page);
                        } else if (page.hashCode() != dbPageHashCode) {
                            Sawyer.safe.d(TAG, "Page is from the network, is non-empty, we're not refreshing, we previously received a page from the DB and it differs from this page");
                            if (getView().userHasScrolled()) {
                                Sawyer.safe.d(TAG, "User has scrolled. Offering refresh.");
                                pageAwaitingRefresh = page;
                                getView().offerRefresh();
                            } else {
                                //user has not yet started to scroll, we can update the list in the background
                                setData(page);
                            }
                        } else {
                            Sawyer.safe.d(TAG, "Page is from the network, is non-empty, we're not refreshing, we previously received a page from the DB and it is the same as this page --> enabling paging");
                            //We have already retrieved at least this page so we can enable paging
                            getView().setHasRetrievedAllResults(page.isDefinitelyLastPage()); //either we know there aren't any extra pages or there are more
                        }
                    } else {
                        Sawyer.safe.d(TAG, "Page is not the first page --> adding to list");
                        addData(page);
                    }

                    // Only a database page's hash is kept. Any network page clears it, so a later
                    // network page is never compared against an older cache.
                    if (page.isFromDb()) {
                        dbPageHashCode = pageHashCode;
                    } else {
                        dbPageHashCode = null;
                    }
                }

                @Override
                public void onError(Throwable error) {
                    // After the base subscriber's handling, the adapter's pagination row switches
                    // to its failed state; this happens on first-page loads too.
                    super.onError(error);
                    if (isViewAttached()) {
                        getView().setPaginationLoadingFailed();
                    }
                }
            });
    }

    private void verifyViewIsEmpty(String message) {
        // Logs, but does not fail, when a first page meets a list that already holds items.
        if (isViewAttached() && !getView().isEmpty()) {
            Sawyer.safe.wtf(TAG, new Throwable(message),
                "Unexpected state - list is not empty");
        }
    }

    private void setData(ResultHolder<T> ResultHolder) {
        // Clear the view first so the page replaces the list rather than extending it.
        reset();
        addData(ResultHolder);
    }

    protected void addData(ResultHolder<T> ResultHolder) {
        if (isViewAttached()) {
            // Pagination stops when the page is marked as last, or when a database page has
            // already expired at the current epoch second.
            final boolean reachedTheEnd = ResultHolder.isDefinitelyLastPage() ||
                    (ResultHolder.isFromDb() && ResultHolder.expiredAt(TimeUtilsKt.getEpochSeconds(DateTime.now())));
            final List<LineItem> lineItemContents = prepareToDisplay(ResultHolder.getReturnedResults());

            getView().addItems(lineItemContents);
            getView().setHasRetrievedAllResults(reachedTheEnd);
        }
    }

    protected void reset() {
        if (isViewAttached()) {
            getView().reset();
        }
    }

    /**
     * isFirstPage tells the subclass which page to fetch. The Observable may emit several
     * ResultHolders, and onNext handles each one.
     */
    protected abstract Observable<ResultHolder<T>> getDataPage(ResultSource method, boolean isFirstPage);

    protected abstract List<LineItem> prepareToDisplay(List<T> results);
}
