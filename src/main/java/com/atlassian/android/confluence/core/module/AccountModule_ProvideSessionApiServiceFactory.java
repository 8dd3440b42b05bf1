/*
 * Supplies a SessionApiInterface by passing a RestClient to
 * AccountModule.provideSessionApiService. It is the first step of a chain visible in this
 * package's types: RestClient feeds SessionApiInterface, which feeds SessionDataSource, which
 * feeds SessionProvider. Each get() resolves the client and calls the module method anew.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.mobile.confluence.rest.RestClient;
import com.atlassian.mobile.confluence.rest.session.SessionApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideSessionApiServiceFactory implements
    Factory<SessionApiInterface> {

  private final AccountModule module;

  private final Provider<RestClient> restClientProvider;

  public AccountModule_ProvideSessionApiServiceFactory(
      AccountModule module,
      Provider<RestClient> restClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
  }

  @Override
  public SessionApiInterface get() {
    return provideSessionApiService(module, restClientProvider.get());
  }

  public static AccountModule_ProvideSessionApiServiceFactory create(
      AccountModule module,
      Provider<RestClient> restClientProvider) {
    return new AccountModule_ProvideSessionApiServiceFactory(module, restClientProvider);
  }

  /**
   * A null returned by the module method makes checkNotNullFromProvides throw a
   * NullPointerException.
   */
  public static SessionApiInterface provideSessionApiService(AccountModule instance,
      RestClient restClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideSessionApiService(restClient));
  }
}
