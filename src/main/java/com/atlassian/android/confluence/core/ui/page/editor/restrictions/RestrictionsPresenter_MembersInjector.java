/*
 * Writes contentProvider straight into the presenter, which works because that field is not
 * private and this class shares its package.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;

public final class RestrictionsPresenter_MembersInjector {

    public static void injectContentProvider(RestrictionsPresenter instance, ContentProvider contentProvider) {
        instance.contentProvider = contentProvider;
    }

}
