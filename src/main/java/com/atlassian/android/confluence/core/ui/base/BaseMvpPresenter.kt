/*
 * Supplies the shared presenter base: injected schedulers, a per-class ErrorTranslator, RxJava 1
 * and 2 containers for running work, and a teardown order tied to view detach. Subclasses compose
 * their streams with the scheduler transformers and add subscriptions to the containers. They
 * route failures through handleError, which logs them and shows a translated message only while a
 * BaseMvpView is attached.
 */
package com.atlassian.android.confluence.core.ui.base

import android.os.Bundle
import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import rx.Completable
import rx.Observable
import rx.Scheduler
import rx.Single
import rx.subscriptions.CompositeSubscription

abstract class BaseMvpPresenter<V : MvpView> : MvpBasePresenter<V>(), MvpStatefulPresenter<V> {
    companion object {
        private val TAG = BaseMvpPresenter::class.java.simpleName
    }

    @Inject
    lateinit var ioScheduler: Scheduler
    @Inject
    lateinit var computationScheduler: Scheduler
    @Inject
    lateinit var mainScheduler: Scheduler

    @JvmField
    protected var errorTranslator: ErrorTranslator

    /**
     * Used to manage all asynchronous operations which should be cancelled in [onDetach]
     */
    protected val onDetachCompositeSubscription = CompositeSubscription()

    protected val onDetachCompositeDisposable = CompositeDisposable()

    /**
     * Used to manage all asynchronous operations which should be cancelled in [onDetach]
     */
    @JvmField
    protected val onDestroyCompositeSubscription = CompositeSubscription()

    init {
        // Uses the runtime class, so each subclass gets a translator for itself rather than for
        // this base.
        errorTranslator = ErrorTranslator.forClass(this::class.java)
    }

    override fun onViewCreated(afterNotBeingRetained: Boolean) = Unit

    override fun onConfigChange() = Unit

    override fun restoreState(inState: Bundle) = Unit

    override fun saveState(outState: Bundle) = Unit

    /**
     * Clearing cancels in-flight view work on every detach but leaves the container reusable. Only
     * a final detach calls onDetach, which unsubscribes the container for good, so anything added
     * to it later is cancelled at once.
     */
    override fun detachView(retainInstance: Boolean) {
        onDetachCompositeSubscription.clear()

        if (!retainInstance) {
            onDetach()
        }

        onDetachCompositeDisposable.clear()

        super.detachView(retainInstance)
    }

    /**
     * Apply with compose: upstream work is subscribed on the io scheduler, and results are
     * delivered on the main scheduler.
     */
    protected fun <O> applySchedulers(): Observable.Transformer<O, O> = Observable.Transformer { observable ->
        observable
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
    }

    protected fun <O> applySingleSchedulers(): Single.Transformer<O, O> = Single.Transformer { observable ->
        observable
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
    }

    protected fun applyCompletableSchedulers(): Completable.Transformer {
        return Completable.Transformer { observable ->
            observable.subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
        }
    }

    protected fun <O> observeOnMainThread(): Observable.Transformer<O, O> = Observable.Transformer { observable ->
        observable.observeOn(mainScheduler)
    }

    /**
     * A RuntimeException is logged as wtf and any other throwable as an ordinary error. The
     * requestCode, 0 by default, goes to both the translator and showError so the view can tell
     * callers apart.
     */
    protected fun handleError(e: Throwable, requestCode: Int = 0) {
        if (e is RuntimeException) {
            Sawyer.safe.wtf(TAG, e, "Runtime error in chain!")
        } else {
            Sawyer.safe.e(TAG, e, "Error in chain!")
        }

        ifViewAttached { view: V ->
            if (view is BaseMvpView) (view as BaseMvpView).showError(errorTranslator.translate(e, requestCode), requestCode)
        }
    }

    protected open fun onDetach() {
        onDetachCompositeSubscription.unsubscribe()
        onDestroyCompositeSubscription.clear()
        onDestroyCompositeSubscription.unsubscribe()
    }
}
