/*
 * Abstract presenter for paged lists that keeps a PagedStore as the single source of the list
 * state shown by the view. Page requests are Completables that only report success or failure,
 * while loaded items reach the store through cacheStream and are pushed to the view by the store's
 * own stream. A network-in-progress flag drops overlapping next-page requests, and onViewCreated
 * must run before scrolling or retry so that both subscriptions exist.
 */
package com.atlassian.android.confluence.core.ui.base.list

import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber
import com.atlassian.android.confluence.core.helper.BaseSubscriber
import com.atlassian.android.confluence.core.model.model.PagedCollection
import com.atlassian.android.confluence.core.module.AccountComponent
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract.IBaseListPresenter
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract.IBaseListView
import com.atlassian.android.confluence.core.ui.base.list.paging.PagedModel
import com.atlassian.android.confluence.core.ui.base.list.paging.PagedStore
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import rx.Completable
import rx.Observable
import rx.Subscription

abstract class BaseListPresenter<T, V : IBaseListView<T>>
constructor(accountComponent: AccountComponent) : BaseAuthenticatedPresenter<V>(accountComponent), IBaseListPresenter<T, V> {

    protected abstract val firstPage: Completable
    protected abstract val cacheStream: Observable<PagedCollection<T>>

    private val pagedStore: PagedStore<T> = PagedStore()

    /**
     * Keep track of whether we're currently waiting on the network to gather
     * the next page. This is necessary in case the list is scrolled to the
     * bottom twice in rapid succession before the first results are returned
     * from the network.
     */
    private var networkRequestInProgress = false

    private var cacheSubscription: Subscription? = null
    private var storeSubscription: Subscription? = null

    protected abstract fun getNextPage(start: Int): Completable

    /**
     * Starts the first-page request and then rebuilds both subscriptions, so items the request
     * produces reach the view through cacheStream and the store.
     */
    public override fun onViewCreated(afterNotBeingRetained: Boolean) {
        // Load the first page of results
        loadFirstPage()

        // Any earlier subscriptions are cancelled first; otherwise a second call would leave two
        // pipelines writing to the store and rendering every model twice.
        cacheSubscription?.unsubscribe()
        storeSubscription?.unsubscribe()
        cacheSubscription = cacheStream.compose(observeOnMainThread())
            .subscribe(object : BaseSubscriber<PagedCollection<T>>() {
                override fun onNext(pagedCollection: PagedCollection<T>) {
                    pagedStore.onDataChanged(pagedCollection)
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    throwable.printStackTrace()
                }
            })

        storeSubscription = pagedStore.stream().subscribe(object : BaseSubscriber<PagedModel<T>>() {
            override fun onNext(model: PagedModel<T>) {
                ifViewAttached { view -> view.render(model) }
            }
        })
    }

    /**
     * No new request is made here; the view redraws from the store's current snapshot.
     */
    public override fun onConfigChange() {
        ifViewAttached { view -> view.render(pagedStore.get()) }
    }

    override fun requestRetry() {
        pagedStore.onRetryRequested()
        requestNextResults()
    }

    override fun onBottomOfListReached() {
        requestNextResults()
    }

    /**
     * Unlike requestNextResults, this does not check networkRequestInProgress, so a refresh starts
     * a first-page load even while another page is loading.
     */
    override fun requestRefresh() {
        Sawyer.safe.v(TAG, "refresh requested")
        pagedStore.onRefreshRequested()
        loadFirstPage()
    }

    fun requestNextResults() {
        Sawyer.unsafe.v(TAG, "requestNextResults() called")

        // Both guards must pass before a request is issued: one page at a time, and nothing once
        // the store reports that the end has been reached.
        val model = pagedStore.get()
        if (networkRequestInProgress) {
            Sawyer.safe.v(TAG, "Ignoring requestNextResults(): network request in progress")
            return
        }

        if (model.hasReachedEnd()) {
            Sawyer.safe.v(TAG, "Ignoring requestNextResults(): has reached end")
            return
        }

        val paged = model.items
        // With no items yet, for example after a failed first load, the first page is fetched
        // again rather than a next page.
        if (paged.isEmpty()) {
            loadFirstPage()
        } else {
            loadNextPage()
        }
    }

    private fun loadFirstPage() {
        Sawyer.safe.v(TAG, "loading first page!")
        loadPage(firstPage)
    }

    private fun loadNextPage() {
        Sawyer.safe.v(TAG, "loading next page!")
        // The offset is the number of items already held, so with 25 items loaded this calls
        // getNextPage(25).
        loadPage(getNextPage(pagedStore.get().items.size))
    }

    private fun loadPage(getPageRequest: Completable) {
        // Set before subscribing and cleared on completion or error, so exactly one request can be
        // in flight at a time.
        networkRequestInProgress = true

        getPageRequest.compose(applyCompletableSchedulers())
            .subscribe(object : BaseCompletableSubscriber() {
                override fun onCompleted() {
                    networkRequestInProgress = false
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    networkRequestInProgress = false
                    // The error goes into the store rather than straight to the view, so the view
                    // receives it as part of the next PagedModel render.
                    pagedStore.onError(errorTranslator.translate(throwable, 0))
                }
            })
    }

    companion object {
        private val TAG = BaseListPresenter::class.java.simpleName
    }
}
