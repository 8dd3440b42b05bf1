/*
 * Supplies a SessionDataSource by passing a SessionApiInterface to
 * AccountModule.provideSessionDataSource. get() resolves the API interface through its provider,
 * delegates to the static provideSessionDataSource and returns the null-checked result, with no
 * instance kept between calls.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.mobile.confluence.rest.session.SessionApiInterface;
import com.atlassian.mobile.confluence.rest.session.SessionDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideSessionDataSourceFactory implements
    Factory<SessionDataSource> {

  private final AccountModule module;

  /**
   * Resolving this provider builds or fetches the SessionApiInterface, which itself depends on a
   * RestClient, so one get() here can pull in that whole chain.
   */
  private final Provider<SessionApiInterface> sessionApiInterfaceProvider;

  public AccountModule_ProvideSessionDataSourceFactory(
      AccountModule module,
      Provider<SessionApiInterface> sessionApiInterfaceProvider) {
    this.module = module;
    this.sessionApiInterfaceProvider = sessionApiInterfaceProvider;
  }

  @Override
  public SessionDataSource get() {
    return provideSessionDataSource(module, sessionApiInterfaceProvider.get());
  }

  public static AccountModule_ProvideSessionDataSourceFactory create(
      AccountModule module,
      Provider<SessionApiInterface> sessionApiInterfaceProvider) {
    return new AccountModule_ProvideSessionDataSourceFactory(module, sessionApiInterfaceProvider);
  }

  /**
   * A null from the module method raises a NullPointerException via checkNotNullFromProvides
   * instead of being returned.
   */
  public static SessionDataSource provideSessionDataSource(AccountModule instance,
      SessionApiInterface sessionApiInterface) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideSessionDataSource(sessionApiInterface));
  }
}
