/*
 * Supplies the page editor's dependencies: an analytics wrapper around the given dispatcher, an
 * EditPageStore, and an editor-settings use case built for the given account. Each provide method
 * builds a new object per call, so whether an instance is shared depends on how the caller scopes
 * it. The initWith overloads record a presenter for either contract and return the module itself,
 * so setup can be chained onto construction.
 */
package com.atlassian.android.confluence.core.ui.page.editor.di

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.android.confluence.core.module.DaggerModule
import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics
import com.atlassian.android.confluence.core.ui.page.editor.EditPageStore
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditPageContract
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditPageContract
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.GetEditorSettingsUseCase
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.GetEditorSettingsUseCaseImpl

open class EditPageModule : DaggerModule {

    /**
     * Hold at most one presenter per contract; each stays null until the matching initWith runs.
     */
    private var editPagePresenter: EditPageContract.Presenter? = null
    private var presenter: LegacyEditPageContract.IPageEditPresenter? = null

    open fun initWith(presenter: LegacyEditPageContract.IPageEditPresenter): EditPageModule {
        this.presenter = presenter
        return this
    }

    fun initWith(presenter: EditPageContract.Presenter): EditPageModule {
        this.editPagePresenter = presenter
        return this
    }

    open fun provideEditPageAnalytics(analyticsDispatcher: ConnieAnalyticsDispatcher): EditPageAnalytics =
        EditPageAnalytics(analyticsDispatcher)

    open fun provideEditPageStore() = EditPageStore()

    open fun provideGetEditorSettingsUseCase(account: Account): GetEditorSettingsUseCase = GetEditorSettingsUseCaseImpl(account)
}
