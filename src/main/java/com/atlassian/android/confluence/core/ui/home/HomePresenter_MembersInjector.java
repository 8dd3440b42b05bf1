/*
 * Static setters that each write one dependency directly into a HomePresenter field: a content
 * provider, a draft deletion helper or a legacy database migration. They can be called in any
 * order, and none of them checks its argument, so a null is stored as given.
 */
package com.atlassian.android.confluence.core.ui.home;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper;
import com.atlassian.android.confluence.db.room.migration.LegacyDbMigration;

public final class HomePresenter_MembersInjector {

    public static void injectContentProvider(HomePresenter instance, ContentProvider contentProvider) {
        instance.contentProvider = contentProvider;
    }

    public static void injectDraftDeletionHelper(HomePresenter instance, DraftDeletionHelper draftDeletionHelper) {
        instance.draftDeletionHelper = draftDeletionHelper;
    }

    public static void injectLegacyDbMigration(HomePresenter instance, LegacyDbMigration legacyDbMigration) {
        instance.legacyDbMigration = legacyDbMigration;
    }

}
