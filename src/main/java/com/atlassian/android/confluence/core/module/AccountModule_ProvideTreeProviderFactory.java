/*
 * Builds a TreeProvider from a RestClient and a DbClient via AccountModule.provideTreeProvider.
 * get() resolves the REST client first and the database client second, then calls the static
 * provideTreeProvider, which runs the module method and rejects a null result. Since the factory
 * keeps no instance, every get() repeats both resolutions and the module call.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideTreeProviderFactory implements Factory<TreeProvider> {

  private final AccountModule module;

  private final Provider<RestClient> restClientProvider;

  private final Provider<DbClient> dbClientProvider;

  public AccountModule_ProvideTreeProviderFactory(
      AccountModule module,
      Provider<RestClient> restClientProvider,
      Provider<DbClient> dbClientProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
    this.dbClientProvider = dbClientProvider;
  }

  @Override
  public TreeProvider get() {
    // Both providers are resolved before the module is called, so if resolving the REST client
    // throws, the database client is never requested.
    return provideTreeProvider(module, restClientProvider.get(), dbClientProvider.get());
  }

  public static AccountModule_ProvideTreeProviderFactory create(
      AccountModule module,
      Provider<RestClient> restClientProvider,
      Provider<DbClient> dbClientProvider) {
    return new AccountModule_ProvideTreeProviderFactory(module, restClientProvider, dbClientProvider);
  }

  /**
   * Argument order, REST client then database client, matches the module method; a null result
   * throws a NullPointerException via checkNotNullFromProvides.
   */
  public static TreeProvider provideTreeProvider(AccountModule instance, RestClient client,
      DbClient dbClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideTreeProvider(client, dbClient));
  }
}
