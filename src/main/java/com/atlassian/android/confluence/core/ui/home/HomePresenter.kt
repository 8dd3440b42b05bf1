/*
 * Drives the home screen: checkForLegacyMigration runs the legacy database migration on the IO
 * scheduler and, once it ends either way, looks up a saved draft and tells the view migration is
 * done. Create and search requests log an analytics event keyed by tab position before asking the
 * view to start the flow. Dependencies are field-injected through the account component, and the
 * migration subscription is disposed when the view detaches.
 */
package com.atlassian.android.confluence.core.ui.home

import android.content.Context

import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider
import com.atlassian.android.confluence.core.module.AccountComponent
import com.atlassian.android.confluence.core.module.DaggerModule
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter
import com.atlassian.android.confluence.core.ui.base.BasePresenterSubscriber
import com.atlassian.android.confluence.core.ui.home.HomeActivity.HomeTabs
import com.atlassian.android.confluence.core.ui.home.HomeActivity.HomeTabs.NOTIFICATIONS
import com.atlassian.android.confluence.core.ui.home.HomeActivity.HomeTabs.RECENT
import com.atlassian.android.confluence.core.ui.home.HomeActivity.HomeTabs.SAVED
import com.atlassian.android.confluence.core.ui.home.HomeActivity.HomeTabs.TREE
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper
import com.atlassian.android.confluence.db.room.migration.LegacyDbMigration
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class HomePresenter(accountComponent: AccountComponent) :
    BaseAuthenticatedPresenter<HomeContract.IHomeView>(accountComponent),
    HomeContract.IHomePresenter {

    companion object {
        private val TAG = HomePresenter::class.java.simpleName
    }


    /**
     * The lateinit fields below are set only by this inject call, and reading one before it runs
     * throws.
     */
    override fun injectDependencies(component: AccountComponent, vararg daggerModules: DaggerModule) {
        component.inject(this)
    }

    @Inject
    lateinit var contentProvider: ContentProvider

    @Inject
    lateinit var legacyDbMigration: LegacyDbMigration

    @Inject
    lateinit var draftDeletionHelper: DraftDeletionHelper

    /**
     * Kept so detachView can stop a migration still running; each checkForLegacyMigration call
     * replaces it.
     */
    private var migrationDisposable: Disposable? = null

    override fun checkForLegacyMigration(context: Context) {
        // Runs the draft check before the completion callback, and only while a view is attached;
        // if the view detached meanwhile, both are skipped.
        val onMigrationFinished = {
            ifViewAttached {
                checkForActiveDraft()
                it.onLegacyMigrationWasCompleted()
            }
        }

        migrationDisposable = legacyDbMigration.migrate(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onMigrationFinished() }, { onMigrationFinished() })
    }

    override fun detachView() {
        super.detachView()
        // The draft lookup is not cancelled here; it is held in onDestroyCompositeSubscription
        // instead.
        migrationDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    private fun checkForActiveDraft() {
        // firstOrDefault(null) emits the first draft, or null when there is none, so at most one
        // suggestion is offered.
        onDestroyCompositeSubscription.add(contentProvider.allDrafts.firstOrDefault(null)
            .compose(applySchedulers())
            .subscribe(object : BasePresenterSubscriber<DraftPage>(this, 0, errorTranslator) {
                override fun onNext(draft: DraftPage?) {
                    // Null means no draft exists, so nothing is logged or shown.
                    draft ?: return

                    Sawyer.unsafe.i(TAG, "draft loaded %s", draft.toString())

                    ifViewAttached { view ->
                        view.showContinueDraftSuggestion(draft)
                    }
                }
            })
        )
    }

    override fun requestSearch(tabPosition: Int) {
        // Tracking runs even with no view attached; only startSearch needs the view.
        trackSearchRequest(tabPosition)
        ifViewAttached { view -> view.startSearch() }
    }

    override fun requestCreate(tabPosition: Int) {
        trackCreateRequested(tabPosition)
        ifViewAttached { view -> view.startCreate() }
    }

    override fun discardDraft(draftPage: DraftPage) {
        draftDeletionHelper.discardDraft(draftPage)
    }

    private fun trackSearchRequest(tabPosition: Int) {
        // tabPosition indexes HomeTabs.values(); for example -1, or a value equal to the tab
        // count, fails this check, so no event is sent and a wtf report is logged, yet
        // requestSearch still starts search.
        if (tabPosition >= 0 && tabPosition < HomeTabs.values().size) {
            when (HomeTabs.values()[tabPosition]) {
                RECENT -> analytics.trackEvent("search.activate.me")
                TREE -> analytics.trackEvent("search.activate.space")
                SAVED -> analytics.trackEvent("search.activate.saved")
                NOTIFICATIONS -> analytics.trackEvent("search.activate.notifications")
                else -> { /*no-op*/
                }
            }
        } else {
            Sawyer.safe.wtf(TAG, Throwable("Unexpected tab position: $tabPosition"), "unexpected tab position")
        }
    }

    private fun trackCreateRequested(tabPosition: Int) {
        // Same mapping as for search, with a create prefix; a tab other than the four named ones
        // sends nothing.
        if (tabPosition >= 0 && tabPosition < HomeTabs.values().size) {
            when (HomeTabs.values()[tabPosition]) {
                RECENT -> analytics.trackEvent("create.activate.me")
                TREE -> analytics.trackEvent("create.activate.space")
                SAVED -> analytics.trackEvent("create.activate.saved")
                NOTIFICATIONS -> analytics.trackEvent("create.activate.notifications")
                else -> { /*no-op*/
                }
            }
        } else {
            Sawyer.safe.wtf(TAG, Throwable("Unexpected tab position: $tabPosition"), "unexpected tab position")
        }
    }
}
