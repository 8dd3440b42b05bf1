/*
 * Supplies a SessionProvider by passing a SessionDataSource to
 * AccountModule.provideSessionProvider, the last link in the RestClient, SessionApiInterface,
 * SessionDataSource chain. get() resolves the data source at request time, calls the static
 * provideSessionProvider and returns its null-checked result; nothing is cached.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.session.SessionProvider;
import com.atlassian.mobile.confluence.rest.session.SessionDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideSessionProviderFactory implements
    Factory<SessionProvider> {

  private final AccountModule module;

  private final Provider<SessionDataSource> sessionDataSourceProvider;

  public AccountModule_ProvideSessionProviderFactory(
      AccountModule module,
      Provider<SessionDataSource> sessionDataSourceProvider) {
    this.module = module;
    this.sessionDataSourceProvider = sessionDataSourceProvider;
  }

  @Override
  public SessionProvider get() {
    return provideSessionProvider(module, sessionDataSourceProvider.get());
  }

  public static AccountModule_ProvideSessionProviderFactory create(
      AccountModule module,
      Provider<SessionDataSource> sessionDataSourceProvider) {
    return new AccountModule_ProvideSessionProviderFactory(module, sessionDataSourceProvider);
  }

  /**
   * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
   * callers never receive a null SessionProvider.
   */
  public static SessionProvider provideSessionProvider(AccountModule instance,
      SessionDataSource sessionDataSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionProvider(sessionDataSource));
  }
}
