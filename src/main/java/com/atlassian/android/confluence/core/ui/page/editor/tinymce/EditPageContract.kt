/*
 * Defines the contract between the TinyMCE page editor screen and its presenter. The presenter
 * loads a draft from a saved Bundle and requests settings that reach the view through
 * initializeEditor. It receives title and body updates and drives publishing and closing. It also
 * supplies page and draft ids through the providers it extends. The view reports title and body
 * edits as RxJava 1 Observables, while updatePageContent takes an RxJava 2 Single, so both Rx
 * versions meet here.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce

import android.content.Context
import android.os.Bundle
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.model.model.user.User
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter
import com.atlassian.android.confluence.core.ui.base.MvpStateView
import com.atlassian.android.confluence.core.ui.page.editor.DraftIdProvider
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.EditorInitializationSettings
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider
import io.reactivex.Single
import rx.Observable

interface EditPageContract {

    interface View : MvpStateView {

        fun initializeEditor(settings: EditorInitializationSettings)

        fun updateBody(body: String)

        fun onPageCreated(contentId: Long, title: String, author: User, spaceName: String)

        fun onPageEdited(contentId: Long, title: String)

        fun renderDraft(draftPage: DraftPage)

        /**
         * An RxJava 1 stream, unlike the RxJava 2 Single taken by updatePageContent.
         */
        fun observerTitleChanges(): Observable<CharSequence>

        fun observerBodyChanges(): Observable<CharSequence>

        fun enablePublishButton()

        fun disablePublishButton()

        fun showPublishing()

        fun showDiscardConfirmation()

        fun showCreateConfirmation(location: String)

        fun focusTitleField()

        fun showKeyboardState(state: EditorKeyboardState)

        fun close()

    }


    interface Presenter : MvpStatefulPresenter<View>, PageIdProvider, DraftIdProvider {

        /**
         * The bundle may be null.
         */
        fun requestDraft(bundle: Bundle?)

        fun requestTinyMceSettings(context: Context)

        /**
         * The body arrives as a Single, so the presenter gets the content only when it subscribes.
         */
        fun updatePageContent(title: String, body: Single<String>)

        fun executeEditPageRequest()

        /**
         * Reports completion through the callback with a String, not through a return value.
         */
        fun storeCurrentDraft(onDraftStoredCallback: (String) -> Unit)

        fun reloadDraftPage()

        fun requestPublish()

        fun onTitleFocused()

        fun onBodyFocused()

        fun keyboardFormatState(): EditorKeyboardState

        fun keyboardStateChanged(state: EditorKeyboardState)

        fun confirmCreateRequest()

        fun onCloseRequested()

        fun onCloseConfirmed()

    }
}
