/*
 * Supplies the RegistrationProvider binding from six dependencies: database client, account
 * provider, token provider, HTTP client, app preferences and session cookie store. get() pulls
 * each from its Provider and passes them in that order to the static
 * providePushNotificationProvider. That method calls
 * ConfluenceModule.providePushNotificationProvider and rejects a null result. The class and method
 * names say push notification while the bound type is RegistrationProvider, so trace injections by
 * the type.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider;
import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider;
import com.atlassian.android.confluence.core.model.provider.push.TokenProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.server.common.SessionCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvidePushNotificationProviderFactory implements Factory<RegistrationProvider> {
  private final ConfluenceModule module;

  // The six dependency providers are held unresolved; none is queried until get() is called.
  private final Provider<DbClient> dbClientProvider;

  private final Provider<AccountProvider> accountProvider;

  private final Provider<TokenProvider> tokenProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  private final Provider<SessionCookieStore> sessionCookieStoreProvider;

  public ConfluenceModule_ProvidePushNotificationProviderFactory(ConfluenceModule module,
      Provider<DbClient> dbClientProvider, Provider<AccountProvider> accountProvider,
      Provider<TokenProvider> tokenProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<AppPrefs> appPrefsProvider,
      Provider<SessionCookieStore> sessionCookieStoreProvider) {
    this.module = module;
    this.dbClientProvider = dbClientProvider;
    this.accountProvider = accountProvider;
    this.tokenProvider = tokenProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.appPrefsProvider = appPrefsProvider;
    this.sessionCookieStoreProvider = sessionCookieStoreProvider;
  }

  @Override
  public RegistrationProvider get() {
    // Each get() resolves all six providers again and calls the module again. The module or the
    // providers must reuse instances if one shared RegistrationProvider is needed.
    return providePushNotificationProvider(module, dbClientProvider.get(), accountProvider.get(), tokenProvider.get(), okHttpClientProvider.get(), appPrefsProvider.get(), sessionCookieStoreProvider.get());
  }

  public static ConfluenceModule_ProvidePushNotificationProviderFactory create(
      ConfluenceModule module, Provider<DbClient> dbClientProvider,
      Provider<AccountProvider> accountProvider, Provider<TokenProvider> tokenProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<AppPrefs> appPrefsProvider,
      Provider<SessionCookieStore> sessionCookieStoreProvider) {
    return new ConfluenceModule_ProvidePushNotificationProviderFactory(module, dbClientProvider, accountProvider, tokenProvider, okHttpClientProvider, appPrefsProvider, sessionCookieStoreProvider);
  }

  // A direct entry point taking resolved values. Argument order matters: the two object-typed
  // inputs, tokenProvider and accountProvider, sit beside each other and are told apart only by
  // type.
  public static RegistrationProvider providePushNotificationProvider(ConfluenceModule instance,
      DbClient dbClient, AccountProvider accountProvider, TokenProvider tokenProvider,
      OkHttpClient okHttpClient, AppPrefs appPrefs, SessionCookieStore sessionCookieStore) {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePushNotificationProvider(dbClient, accountProvider, tokenProvider, okHttpClient, appPrefs, sessionCookieStore));
  }
}
