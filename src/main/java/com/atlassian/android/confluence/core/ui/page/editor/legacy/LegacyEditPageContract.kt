/*
 * Defines the contract between the legacy page-edit screen and its presenter. The view renders
 * drafts and body text, toggles the publish button, and shows confirmations and keyboard format
 * state. It also exposes title and body edits as rx Observables. The presenter, which also
 * supplies page and draft ids, receives close, publish, focus and keyboard events. It reports
 * outcomes back through onPageCreated, onPageEdited or close.
 */
package com.atlassian.android.confluence.core.ui.page.editor.legacy

import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.model.model.user.User
import com.atlassian.android.confluence.core.ui.base.MvpStateView
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter
import com.atlassian.android.confluence.core.ui.page.editor.DraftIdProvider
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider
import rx.Observable

interface LegacyEditPageContract {

    interface IPageEditView : MvpStateView {

        fun updateBody(body: String)

        fun showCreateConfirmation(location: String)

        fun showDiscardConfirmation()

        /**
         * author and spaceName may be null; contentId and title are always given.
         */
        fun onPageCreated(contentId: Long, title: String, author: User?, spaceName: String?)

        fun onPageEdited(contentId: Long, title: String?)

        fun renderDraft(draftPage: DraftPage)

        fun disablePublishButton()

        fun enablePublishButton()

        fun showPublishing()

        fun observerTitleChanges(): Observable<CharSequence>

        /**
         * Body edits come as an Observable, so the presenter subscribes rather than polling the
         * view.
         */
        fun observerBodyChanges(): Observable<CharSequence>

        fun showKeyboardState(state: EditorKeyboardState)

        fun focusTitleField()

        fun close()
    }

    interface IPageEditPresenter : MvpStatefulPresenter<IPageEditView>, PageIdProvider, DraftIdProvider {

        fun onCloseRequested()

        fun confirmCreateRequest()

        fun onCloseConfirmed()

        fun keyboardStateChanged(state: EditorKeyboardState)

        fun keyboardFormatState(): EditorKeyboardState

        fun requestPublish()

        fun reloadDraftPage()

        fun executeEditPageRequest()

        /**
         * The callback is handed the page title after the draft has been stored.
         */
        fun storeCurrentDraft(onDraftStoredCallback: (pageTitle: String) -> Unit)

        fun onTitleFocused()

        fun onBodyFocused()

        fun updatePageContent(title: String, body: String)
    }
}
