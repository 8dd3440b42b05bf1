/*
 * Abstracts where the user's preferred editor type is read from and saved to.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.data

import com.atlassian.android.confluence.core.ui.page.editor.picker.model.EditorType

internal interface EditorTypeStorage {

    fun getUserPreferredEditorType(): EditorType

    fun saveEditorTypeAsPreferred(editorType: EditorType)
}
