/*
 * View side of the page-body presenter: receives either a body model or an error.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body

import com.hannesdorfmann.mosby3.mvp.MvpView

interface BodyContract {

    interface IBodyView : MvpView {

        fun displayError(throwable: Throwable)

        fun render(model: BodyModel)
    }
}
