/*
 * Forwards errors from a subscription to its presenter's view: each error is translated with the
 * request code and shown only while a view is attached, and completion does nothing.
 */
package com.atlassian.android.confluence.core.ui.base

import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator
import com.atlassian.android.confluence.core.helper.BaseSubscriber

open class BasePresenterSubscriber<T>(private val presenter: BaseMvpPresenter<*>, private val errorTranslator: ErrorTranslator) :
    BaseSubscriber<T>() {

    /**
     * Stays 0 unless the secondary constructor sets it.
     */
    private var requestCode = 0

    constructor(presenter: BaseMvpPresenter<*>, requestCode: Int, errorTranslator: ErrorTranslator) :
            this(presenter, errorTranslator) {

        this.requestCode = requestCode
    }

    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        super.onError(e)

        // Without an attached view, the error is dropped after the base handling.
        if (presenter.isViewAttached) {
            (presenter.view as BaseMvpView?)?.apply {
                showError(errorTranslator.translate(e, requestCode), requestCode)
            }
        }
    }
}
