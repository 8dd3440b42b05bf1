/*
 * Static setters that each write one injected dependency straight into the matching field of a
 * LegacyEditPagePresenter. There is one method per @Inject field, and none of them checks for
 * null.
 */
package com.atlassian.android.confluence.core.ui.page.editor.legacy;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageStore;

/**
 * Works only because the presenter's injected fields have no access modifier and this class is in
 * the same package.
 */
public final class LegacyEditPagePresenter_MembersInjector {
    public static void injectContentProvider(LegacyEditPagePresenter instance,
            ContentProvider contentProvider) {
        instance.contentProvider = contentProvider;
    }

    public static void injectEditPageRequestFactory(LegacyEditPagePresenter instance,
            EditPageRequestFactory editPageRequestFactory) {
        instance.editPageRequestFactory = editPageRequestFactory;
    }

    public static void injectDraftDeletionHelper(LegacyEditPagePresenter instance,
            DraftDeletionHelper draftDeletionHelper) {
        instance.draftDeletionHelper = draftDeletionHelper;
    }

    public static void injectEditPageStore(LegacyEditPagePresenter instance,
            EditPageStore editPageStore) {
        instance.editPageStore = editPageStore;
    }

    public static void injectEditPageAnalytics(LegacyEditPagePresenter instance,
            EditPageAnalytics editPageAnalytics) {
        instance.editPageAnalytics = editPageAnalytics;
    }
}
