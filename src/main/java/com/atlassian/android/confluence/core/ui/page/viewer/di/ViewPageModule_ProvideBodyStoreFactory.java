/*
 * Dagger factory for BodyStore. It resolves the current Account and the SessionCookieStore from
 * its providers and passes them to ViewPageModule.provideBodyStore, rejecting a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyStore;
import com.atlassian.server.common.SessionCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewPageModule_ProvideBodyStoreFactory implements Factory<BodyStore> {
  private final ViewPageModule module;

  // Account and SessionCookieStore have no provide method in ViewPageModule; they come from the
  // providers handed to create.
  private final Provider<Account> accountProvider;

  private final Provider<SessionCookieStore> sessionCookieStoreProvider;

  public ViewPageModule_ProvideBodyStoreFactory(ViewPageModule module,
      Provider<Account> accountProvider,
      Provider<SessionCookieStore> sessionCookieStoreProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
    this.sessionCookieStoreProvider = sessionCookieStoreProvider;
  }

  @Override
  public BodyStore get() {
    // Both providers are queried on every call, and the module constructs a new BodyStore each
    // time.
    return provideBodyStore(module, accountProvider.get(), sessionCookieStoreProvider.get());
  }

  public static ViewPageModule_ProvideBodyStoreFactory create(ViewPageModule module, Provider<Account> accountProvider,
      Provider<SessionCookieStore> sessionCookieStoreProvider) {
    return new ViewPageModule_ProvideBodyStoreFactory(module, accountProvider, sessionCookieStoreProvider);
  }

  public static BodyStore provideBodyStore(ViewPageModule module, Account account,
      SessionCookieStore sessionCookieStore) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideBodyStore(account, sessionCookieStore));
  }
}
