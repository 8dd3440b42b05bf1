/*
 * Writes the presenter straight into the dialog's presenter field, which must be visible from this
 * package.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.ui;

public final class EditorTypePickerDialog_MembersInjector {

    public static void injectPresenter(EditorTypePickerDialog instance, EditorChoicePresenterContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
