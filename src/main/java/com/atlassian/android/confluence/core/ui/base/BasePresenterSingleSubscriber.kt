/*
 * Lets presenters subscribe to an RxJava 1 Single with a no-op onSuccess to override. Failures are
 * logged by severity and, if a view is attached, translated with the stored requestCode and shown
 * on it.
 */
package com.atlassian.android.confluence.core.ui.base

import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator
import com.atlassian.android.confluence.core.util.StringUtils
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import rx.SingleSubscriber

open class BasePresenterSingleSubscriber<T>(
        private val presenter: BaseMvpPresenter<*>,
        private val errorTranslator: ErrorTranslator
) : SingleSubscriber<T>() {

    private var requestCode: Int = 0

    /**
     * Assigns requestCode once the primary constructor has run; the two-argument form keeps 0,
     * which matches the default in handleError.
     */
    constructor(
            presenter: BaseMvpPresenter<*>,
            requestCode: Int,
            errorTranslator: ErrorTranslator
    ) : this(presenter, errorTranslator) {

        this.requestCode = requestCode
    }

    override fun onSuccess(t: T?) {
        // No operation here for ease of use. Override it if you want to process the emitted value
    }

    override fun onError(e: Throwable) {
        if (e is RuntimeException) {
            Sawyer.safe.wtf(TAG, e, "Runtime error in chain!")
        } else {
            Sawyer.safe.e(TAG, e, "Error in chain!")
        }

        // When no view is attached the error is only logged, and a null view is skipped by the
        // safe call.
        if (presenter.isViewAttached) {
            (presenter.view as BaseMvpView?)?.showError(
                    errorTranslator.translate(e, requestCode),
                    requestCode
            )
        }
    }

    companion object {
        private val TAG = StringUtils.trimTag(BasePresenterSingleSubscriber::class.java.simpleName)
    }
}
