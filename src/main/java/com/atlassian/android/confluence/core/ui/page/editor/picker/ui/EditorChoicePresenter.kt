/*
 * Links the editor picker view to EditorTypeStorage. It reads the stored choice and pushes it to
 * the view, and saves a new choice at once without notifying the view.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.ui

import com.atlassian.android.confluence.core.ui.base.BaseMvpPresenter
import com.atlassian.android.confluence.core.ui.page.editor.picker.data.EditorTypeStorage
import com.atlassian.android.confluence.core.ui.page.editor.picker.model.EditorType

internal class EditorChoicePresenter(private val repository: EditorTypeStorage) :
    BaseMvpPresenter<EditorChoicePresenterContract.View>(), EditorChoicePresenterContract.Presenter {

    override fun getPreferredEditorType() {
        val preferredEditorType = repository.getUserPreferredEditorType()
        // If no view is attached, nothing is shown and the value is not kept for later.
        ifViewAttached { it.displayEditorTypeAsPreferred(preferredEditorType) }
    }

    override fun onEditorTypeChanged(editorType: EditorType) {
        repository.saveEditorTypeAsPreferred(editorType)
    }
}
