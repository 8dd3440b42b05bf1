/*
 * Defines the picker's roles: the presenter loads and saves the preferred editor type, and the
 * view shows the type it is given as preferred.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.ui

import com.atlassian.android.confluence.core.ui.base.BaseMvpView
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter
import com.atlassian.android.confluence.core.ui.page.editor.picker.model.EditorType

interface EditorChoicePresenterContract {

    interface Presenter: MvpStatefulPresenter<View> {

        fun getPreferredEditorType()

        fun onEditorTypeChanged(editorType: EditorType)
    }

    interface View: BaseMvpView {

        fun displayEditorTypeAsPreferred(editorType: EditorType)
    }
}
