/*
 * Subscribes once to the body store, caches the latest BodyModel and pushes it to a weakly held
 * view. A model without a cookie is reported as SessionTimeoutError instead of being rendered.
 * Each render is preceded by a loading-state notification.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body

import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError
import com.atlassian.android.confluence.core.helper.BaseSubscriber
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore
import com.atlassian.android.confluence.core.util.StringUtils
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

import java.lang.ref.WeakReference

import rx.Subscription

class BodyPresenter(bodyStore: BodyStore, private val loadingStateStore: LoadingStateStore) :
    MvpPresenter<BodyContract.IBodyView> {

    private var bodyStoreSubscription: Subscription? = null
    private var model: BodyModel? = null
    /**
     * Held weakly so a discarded view is not kept alive; calls go through get() and are skipped
     * once it is cleared.
     */
    private var view = WeakReference<BodyContract.IBodyView>(null)

    init {
        bodyStoreSubscription = bodyStore.stream()
            .subscribe(object : BaseSubscriber<BodyModel>() {
                override fun onNext(bodyModel: BodyModel) {
                    Sawyer.unsafe.v(TAG, "got body with length %d", bodyModel.body.length)
                    this@BodyPresenter.model = bodyModel
                    if (bodyModel.cookie == null) {
                        view.get()?.displayError(SessionTimeoutError())
                    } else if (!bodyModel.isSilentUpdate) {
                        // Silent updates are cached but not rendered here, yet a later attachView
                        // renders the cached model regardless of that flag.
                        loadingStateStore.onStartingBodyRender()
                        view.get()?.render(this@BodyPresenter.model!!)
                    }
                }
            })
    }

    override fun attachView(view: BodyContract.IBodyView) {
        this.view = WeakReference(view)

        // Replays the cached model so a view attached after data arrived is rendered at once.
        model?.let {
            if (it.cookie == null) {
                view.displayError(SessionTimeoutError())
            } else {
                loadingStateStore.onStartingBodyRender()
                view.render(it)
            }
        }
    }

    override fun detachView(retainInstance: Boolean) {
        bodyStoreSubscription?.let {
            // After this, no new bodies arrive, even if a view is attached again.
            if (!it.isUnsubscribed) it.unsubscribe()
        }
        view.clear()
    }

    override fun detachView() {}

    override fun destroy() {}

    companion object {

        private val TAG = StringUtils.trimTag(BodyPresenter::class.java.simpleName)
    }
}
