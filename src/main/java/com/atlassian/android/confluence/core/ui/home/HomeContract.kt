/*
 * Pairs the home screen view and presenter: the presenter takes create and search requests tagged
 * with a tab position, runs the legacy migration check and discards drafts, and answers through
 * the view's create, search, draft-suggestion and migration-done callbacks.
 */
package com.atlassian.android.confluence.core.ui.home

import android.content.Context

import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.ui.base.BaseMvpView
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter

interface HomeContract {

    interface IHomeView : BaseMvpView {

        fun startCreate()

        fun startSearch()

        fun showContinueDraftSuggestion(draft: DraftPage)

        fun onLegacyMigrationWasCompleted()
    }

    interface IHomePresenter : MvpStatefulPresenter<IHomeView> {
        fun checkForLegacyMigration(context: Context)

        fun requestCreate(tabPosition: Int)

        fun requestSearch(tabPosition: Int)

        fun discardDraft(draftPage: DraftPage)
    }
}
