/*
 * Builds an AccountProvider from three dependencies: the database client, the HTTP client and the
 * session cookie store. get() resolves them and hands all three to
 * ConfluenceModule.provideAccountProvider, whose result must be non-null.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.account.AccountProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.server.common.SessionCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideAccountProviderFactory implements Factory<AccountProvider> {
  private final ConfluenceModule module;

  /**
   * Providers rather than instances are held, so each dependency is resolved only when get() runs
   * and follows the scope of its own binding.
   */
  private final Provider<DbClient> dbClientProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SessionCookieStore> sessionCookieStoreProvider;

  public ConfluenceModule_ProvideAccountProviderFactory(ConfluenceModule module,
      Provider<DbClient> dbClientProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionCookieStore> sessionCookieStoreProvider) {
    this.module = module;
    this.dbClientProvider = dbClientProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sessionCookieStoreProvider = sessionCookieStoreProvider;
  }

  @Override 
  public AccountProvider get() {  
    // Arguments are resolved left to right: database, HTTP client, then cookie store. If an
    // earlier provider throws, the later ones are never asked.
    return provideAccountProvider(module, dbClientProvider.get(), okHttpClientProvider.get(), sessionCookieStoreProvider.get());
  }

  /**
   * Does the same as the constructor and gives a component a static way to build the factory.
   */
  public static ConfluenceModule_ProvideAccountProviderFactory create(ConfluenceModule module,
      Provider<DbClient> dbClientProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<SessionCookieStore> sessionCookieStoreProvider) {
    return new ConfluenceModule_ProvideAccountProviderFactory(module, dbClientProvider, okHttpClientProvider, sessionCookieStoreProvider);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideAccountProvider(DbClient, OkHttpClient, SessionCookieStore)}. 
   */
  public static AccountProvider provideAccountProvider(ConfluenceModule instance, DbClient dbClient,
      OkHttpClient okHttpClient, SessionCookieStore sessionCookieStore) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountProvider(dbClient, okHttpClient, sessionCookieStore));
  }
}
