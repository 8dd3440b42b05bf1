/*
 * Shows the page body as one list item, hidden until the first body arrives, and acts as the view
 * for an injected BodyPresenter. Errors go to the supplied callback, and onDispose stops the
 * presenter's store subscription.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body

import android.view.ViewGroup

import com.atlassian.android.confluence.core.ui.base.list.adapter.SingleItemAdapter
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent
import com.atlassian.android.confluence.core.util.Disposable

import javax.inject.Inject

class BodyAdapter(
    private val component: ViewPageComponent,
    private val errorHandling: (Throwable) -> Unit
) : SingleItemAdapter<BodyItemWebView>(), BodyContract.IBodyView, Disposable {

    @Inject
    lateinit var presenter: BodyPresenter

    /**
     * Declared above init so it is already null when attachView renders synchronously; otherwise
     * this initialiser would overwrite that model.
     */
    private var bodyModel: BodyModel? = null

    init {
        setIsVisible(false)
        // Injection must precede attachView because presenter is lateinit.
        component.inject(this)
        presenter.attachView(this)
    }

    override fun createView(parent: ViewGroup): BodyItemWebView = BodyItemWebView(
        parent.context,
        component
    )

    override fun bindView(view: BodyItemWebView?) {
        view?.bind(bodyModel)
    }

    /**
     * The first model only makes the hidden item visible; later models replace it and rebind it
     * through notifyItemChanged.
     */
    override fun render(model: BodyModel) {
        val isFirstRender = bodyModel == null
        bodyModel = model
        if (isFirstRender) {
            setIsVisible(true)
        } else {
            notifyItemChanged()
        }
    }

    override fun onDispose() {
        presenter.detachView(true)
    }

    override fun displayError(throwable: Throwable) {
        errorHandling(throwable)
    }
}
