/*
 * Builds the ContentProvider by passing the REST client and the database client to
 * AccountModule.provideContentProvider. Both inputs are read from their providers on every get,
 * and a null result throws a NullPointerException.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideContentProviderFactory implements Factory<ContentProvider> {
  private final AccountModule module;

  private final Provider<RestClient> restClientProvider;

  private final Provider<DbClient> dbClientProvider;

  public AccountModule_ProvideContentProviderFactory(
      AccountModule module,
      Provider<RestClient> restClientProvider,
      Provider<DbClient> dbClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
    this.dbClientProvider = dbClientProvider;
  }

  @Override
  public ContentProvider get() {
    // The REST client is resolved before the database client, following Java's left-to-right
    // evaluation of arguments.
    return provideContentProvider(module, restClientProvider.get(), dbClientProvider.get());
  }

  public static AccountModule_ProvideContentProviderFactory create(
      AccountModule module,
      Provider<RestClient> restClientProvider,
      Provider<DbClient> dbClientProvider) {
    // Only records the module and the providers. The REST client and the database client are not
    // touched until get runs.
    return new AccountModule_ProvideContentProviderFactory(module, restClientProvider, dbClientProvider);
  }

  public static ContentProvider provideContentProvider(AccountModule instance,
      RestClient restClient, DbClient dbClient) {
    // Static entry point that other generated factories can call when they already hold both
    // clients.
    return Preconditions.checkNotNullFromProvides(instance.provideContentProvider(restClient, dbClient));
  }
}
