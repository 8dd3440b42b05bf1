/*
 * Static setters that hand an EditPagePresenter its six collaborators, from the content provider
 * to the editor settings use case, by writing its fields directly. Each method sets one field and
 * returns, so they can run in any order, but the presenter's fields must stay visible within this
 * package for these writes to compile.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageStore;
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.GetEditorSettingsUseCase;

public final class EditPagePresenter_MembersInjector {

    /**
     * Each setter stores the argument as given, null included, and overwrites any earlier value.
     */
    public static void injectContentProvider(EditPagePresenter instance,
            ContentProvider contentProvider) {
        instance.contentProvider = contentProvider;
    }

    public static void injectEditPageRequestFactory(EditPagePresenter instance,
            EditPageRequestFactory editPageRequestFactory) {
        instance.editPageRequestFactory = editPageRequestFactory;
    }

    public static void injectDraftDeletionHelper(EditPagePresenter instance,
            DraftDeletionHelper draftDeletionHelper) {
        instance.draftDeletionHelper = draftDeletionHelper;
    }

    public static void injectEditPageStore(EditPagePresenter instance,
            EditPageStore editPageStore) {
        instance.editPageStore = editPageStore;
    }

    public static void injectEditPageAnalytics(EditPagePresenter instance,
            EditPageAnalytics editPageAnalytics) {
        instance.editPageAnalytics = editPageAnalytics;
    }

    public static void injectGetEditorSettingsUseCase(EditPagePresenter instance,
            GetEditorSettingsUseCase getEditorSettingsUseCase) {
        instance.getEditorSettingsUseCase = getEditorSettingsUseCase;
    }
}
