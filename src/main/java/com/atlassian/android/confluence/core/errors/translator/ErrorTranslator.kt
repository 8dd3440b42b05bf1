/*
 * Defines the contract that turns raw exceptions into display-ready app errors, plus a factory
 * that picks a translator from a presenter's class. Presenters whose screens have their own error
 * mapping get a specific translator, and most of those are given a fresh
 * AuthorizedErrorTranslator. Several presenters with no specific mapping use
 * AuthorizedErrorTranslator alone, and unlisted classes get UnmappedErrorTranslator. The nullable
 * request code lets a translator tell apart which call of the same presenter failed.
 */
package com.atlassian.android.confluence.core.errors.translator

import com.atlassian.android.confluence.core.ui.home.HomePresenter
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListErrorTranslator
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListPresenter
import com.atlassian.android.confluence.core.ui.home.content.recent.RecentlyViewedErrorTranslator
import com.atlassian.android.confluence.core.ui.home.content.recent.RecentlyViewedPresenter
import com.atlassian.android.confluence.core.ui.home.content.saved.SavedListErrorTranslator
import com.atlassian.android.confluence.core.ui.home.content.saved.SavedListPresenter
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePresenter
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostErrorTranslator
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostPresenter
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListErrorTranslator
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListPresenter
import com.atlassian.android.confluence.core.ui.home.content.tree.space.SpaceListPresenter
import com.atlassian.android.confluence.core.ui.launcher.LauncherPresenter
import com.atlassian.android.confluence.core.ui.page.editor.EditPageErrorTranslator
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditPagePresenter
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditPagePresenter
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageErrorTranslator
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPagePresenter
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputErrorTranslator
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputPresenter
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.LikePresenter
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.SavePresenter
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskErrorTranslator
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskPresenter
import com.atlassian.android.confluence.core.ui.search.SearchErrorTranslator
import com.atlassian.android.confluence.core.ui.search.SearchPresenter
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsPresenter

/**
 * The implementations in this package return a new throwable, and they fall back to UnmappedError
 * when they do not recognise the input.
 */
interface ErrorTranslator {

    /** Translates from raw input exception to known exception mapped to display. */
    fun translate(throwable: Throwable, requestCode: Int?): Throwable

    companion object {
        @JvmStatic
        @Suppress("ComplexMethod")
        fun forClass(clazz: Class<*>): ErrorTranslator = when (clazz) {
            // Both editor presenters share one mapping, each wrapping a fresh
            // AuthorizedErrorTranslator.
            LegacyEditPagePresenter::class.java, EditPagePresenter::class.java -> EditPageErrorTranslator(AuthorizedErrorTranslator())
            // SavedListErrorTranslator, RecentlyViewedErrorTranslator and PageListErrorTranslator
            // are built with no AuthorizedErrorTranslator passed in, unlike the other
            // screen-specific translators here.
            SavedListPresenter::class.java -> SavedListErrorTranslator()
            SearchPresenter::class.java -> SearchErrorTranslator(AuthorizedErrorTranslator())
            TreeHostPresenter::class.java -> TreeHostErrorTranslator(AuthorizedErrorTranslator())
            RecentlyViewedPresenter::class.java -> RecentlyViewedErrorTranslator()
            TaskPresenter::class.java -> TaskErrorTranslator(AuthorizedErrorTranslator())
            ViewPagePresenter::class.java -> ViewPageErrorTranslator(AuthorizedErrorTranslator())
            NotificationListPresenter::class.java -> NotificationListErrorTranslator(AuthorizedErrorTranslator())
            PageListPresenter::class.java -> PageListErrorTranslator()
            CommentInputPresenter::class.java -> CommentInputErrorTranslator(AuthorizedErrorTranslator())
            // The presenters from here down get AuthorizedErrorTranslator directly. For them, only
            // unauthorized and site-disabled errors become specific app errors, and everything
            // else is unmapped.
            LauncherPresenter::class.java -> AuthorizedErrorTranslator()
            HomePresenter::class.java -> AuthorizedErrorTranslator()
            TreePresenter::class.java -> AuthorizedErrorTranslator()
            SpaceListPresenter::class.java -> AuthorizedErrorTranslator()
            NotificationSettingsPresenter::class.java -> AuthorizedErrorTranslator()
            LikePresenter::class.java -> AuthorizedErrorTranslator()
            SavePresenter::class.java -> AuthorizedErrorTranslator()
            else -> UnmappedErrorTranslator()
        }
    }
}
