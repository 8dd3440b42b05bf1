/*
 * Static setter that assigns the injected Account directly to the package-visible account field of
 * a PageEditor.
 */
package com.atlassian.android.confluence.core.ui.page.editor.legacy;

import com.atlassian.android.confluence.core.model.model.user.Account;

public final class PageEditor_MembersInjector {
    public static void injectAccount(PageEditor instance, Account account) {
        instance.account = account;
    }
}
