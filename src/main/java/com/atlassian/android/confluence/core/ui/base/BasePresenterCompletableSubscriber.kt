/*
 * Lets presenters subscribe to an RxJava 1 Completable, ignoring subscription and completion and
 * reporting failures the same way as BaseMvpPresenter.handleError.
 */
package com.atlassian.android.confluence.core.ui.base

import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator
import com.atlassian.android.confluence.core.util.StringUtils
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import rx.CompletableSubscriber
import rx.Subscription

open class BasePresenterCompletableSubscriber(private val presenter: BaseMvpPresenter<*>, private val errorTranslator: ErrorTranslator) : CompletableSubscriber {
  private var requestCode: Int = 0

  /**
   * Sets requestCode after the primary constructor has run; otherwise it stays 0.
   */
  constructor(presenter: BaseMvpPresenter<*>, requestCode: Int, errorTranslator: ErrorTranslator) : this(presenter, errorTranslator) {
    this.requestCode = requestCode
  }

  override fun onSubscribe(d: Subscription) = Unit

  override fun onCompleted() = Unit

  /**
   * A RuntimeException goes to wtf and other throwables to the ordinary error log, before any view
   * is touched.
   */
  override fun onError(e: Throwable) {
    if (e is RuntimeException) {
      Sawyer.safe.wtf(TAG, e, "Runtime error in chain!")
    } else {
      Sawyer.safe.e(TAG, e, "Error in chain!")
    }

    // Errors that arrive while no view is attached are only logged.
    if (presenter.isViewAttached) {
      val view = presenter.view as BaseMvpView?
      view?.showError(errorTranslator.translate(e, requestCode), requestCode)
    }
  }

  companion object {
    private val TAG = StringUtils.trimTag(BasePresenterCompletableSubscriber::class.java.simpleName)
  }
}
