/*
 * Static setters that write the editor choice presenter and the edit page analytics straight into
 * fields of a given EditPageActivity instance.
 */
package com.atlassian.android.confluence.core.ui.page.editor;

import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorChoicePresenterContract;

public final class EditPageActivity_MembersInjector {
  public static void injectEditorChoicePresenter(EditPageActivity instance,
      EditorChoicePresenterContract.Presenter editorChoicePresenter) {
    instance.editorChoicePresenter = editorChoicePresenter;
  }

  public static void injectAnalytics(EditPageActivity instance, EditPageAnalytics analytics) {
    instance.analytics = analytics;
  }
}
