/*
 * Declares injection entry points for the page-editing screen. It covers the hosting activity,
 * both editor fragments and their presenters, and the editor-type picker dialog, so a component
 * built from it can fill their dependencies.
 */
package com.atlassian.android.confluence.core.ui.page.editor.di

import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditPagePresenter
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditorFragment
import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorTypePickerDialog
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditPagePresenter
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditorFragment

interface EditPageComponent {
    fun inject(activity: EditPageActivity)
    fun inject(editorFragment: EditorFragment)
    fun inject(presenter: EditPagePresenter)
    fun inject(legacyEditorFragment: LegacyEditorFragment)
    fun inject(presenter: LegacyEditPagePresenter)
    fun inject(editorTypePickerFragment: EditorTypePickerDialog)
}
