/*
 * Builds the DraftMetadataProvider by passing the REST client and the database client to
 * AccountModule.provideDraftMetadataProvider. It takes the same two inputs as the content provider
 * factory. Both providers are read on every get, and a null result throws a NullPointerException.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.content.metadata.DraftMetadataProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideDraftMetadataProviderFactory implements Factory<DraftMetadataProvider> {
  private final AccountModule module;

  private final Provider<RestClient> restClientProvider;

  private final Provider<DbClient> dbClientProvider;

  public AccountModule_ProvideDraftMetadataProviderFactory(
      AccountModule module,
      Provider<RestClient> restClientProvider,
      Provider<DbClient> dbClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
    this.dbClientProvider = dbClientProvider;
  }

  @Override
  public DraftMetadataProvider get() {
    // No caching, so each get asks both providers again and calls the module method again.
    return provideDraftMetadataProvider(module, restClientProvider.get(), dbClientProvider.get());
  }

  public static AccountModule_ProvideDraftMetadataProviderFactory create(
      AccountModule module,
      Provider<RestClient> restClientProvider,
      Provider<DbClient> dbClientProvider) {
    // Creation only stores references. Neither client is resolved until get is called.
    return new AccountModule_ProvideDraftMetadataProviderFactory(module, restClientProvider, dbClientProvider);
  }

  public static DraftMetadataProvider provideDraftMetadataProvider(AccountModule instance,
      RestClient restClient, DbClient dbClient) {
    // The module result passes through checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideDraftMetadataProvider(restClient, dbClient));
  }
}
