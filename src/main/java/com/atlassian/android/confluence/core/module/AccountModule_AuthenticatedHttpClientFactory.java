/*
 * Builds the authenticated OkHttpClient. It takes a base client and the session cookie store from
 * their providers and passes both to AccountModule.authenticatedHttpClient. The factory itself
 * keeps no result, so whether one shared client exists is decided by whoever wraps this factory.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.server.common.SessionCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AccountModule_AuthenticatedHttpClientFactory implements Factory<OkHttpClient> {
  private final AccountModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SessionCookieStore> sessionCookieStoreProvider;

  public AccountModule_AuthenticatedHttpClientFactory(
      AccountModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionCookieStore> sessionCookieStoreProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sessionCookieStoreProvider = sessionCookieStoreProvider;
  }

  @Override
  public OkHttpClient get() {
    // Calls both providers again on every get, in argument order, then delegates to the static
    // method.
    return authenticatedHttpClient(module, okHttpClientProvider.get(), sessionCookieStoreProvider.get());
  }

  public static AccountModule_AuthenticatedHttpClientFactory create(
      AccountModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionCookieStore> sessionCookieStoreProvider) {
    // Static creation lets the component wire up providers without creating the inputs yet.
    // Nothing is built until get is called.
    return new AccountModule_AuthenticatedHttpClientFactory(module, okHttpClientProvider, sessionCookieStoreProvider);
  }

  public static OkHttpClient authenticatedHttpClient(AccountModule instance,
      OkHttpClient okHttpClient, SessionCookieStore sessionCookieStore) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers of get never receive null.
    return Preconditions.checkNotNullFromProvides(instance.authenticatedHttpClient(okHttpClient, sessionCookieStore));
  }
}
