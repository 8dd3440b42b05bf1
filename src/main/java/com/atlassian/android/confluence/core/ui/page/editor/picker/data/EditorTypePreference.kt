/*
 * Keeps the preferred editor type per account in app preferences as the enum ordinal, falling back
 * to LATEST when the stored value is negative.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.data

import com.atlassian.android.confluence.core.helper.AppPrefs
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.android.confluence.core.ui.page.editor.picker.model.EditorType

internal class EditorTypePreference(
    private val appPrefs: AppPrefs,
    private val account: Account
) : EditorTypeStorage {

    override fun getUserPreferredEditorType(): EditorType {
        val editorTypePref = appPrefs.editorType(account).get()
        // Example: stored 0 gives LEGACY, 1 gives LATEST, and -1 gives LATEST; any non-negative
        // value must be a valid ordinal.
        return if (editorTypePref >= 0) {
            EditorType.fromOrdinal(editorTypePref)
        } else {
            EditorType.LATEST
        }
    }

    override fun saveEditorTypeAsPreferred(editorType: EditorType) {
        val editorTypePref = appPrefs.editorType(account)
        editorTypePref.set(editorType.ordinal)
    }
}
