/*
 * Sets a markup view's account by writing directly to its package-visible field.
 */
package com.atlassian.android.confluence.core.view.markup;

import com.atlassian.android.confluence.core.model.model.user.Account;

public final class ConfluenceMarkupView_MembersInjector {
  public static void injectAccount(ConfluenceMarkupView instance, Account account) {
    instance.account = account;
  }
}
