/*
 * Builds a UserDataCleaner by passing a ConfluenceApp and a DbClient to
 * AccountModule.provideGdprCleaner. get() resolves the app provider first and the database client
 * provider second, then delegates to the static provideGdprCleaner, which null-checks the module's
 * result. Nothing is cached here, so each get() repeats both resolutions and the module call.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.account.UserDataCleaner;
import com.atlassian.android.confluence.db.DbClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideGdprCleanerFactory implements
    Factory<UserDataCleaner> {

  private final AccountModule module;

  private final Provider<ConfluenceApp> confluenceAppProvider;

  private final Provider<DbClient> dbClientProvider;

  public AccountModule_ProvideGdprCleanerFactory(
      AccountModule module,
      Provider<ConfluenceApp> confluenceAppProvider,
      Provider<DbClient> dbClientProvider) {
    this.module = module;
    this.confluenceAppProvider = confluenceAppProvider;
    this.dbClientProvider = dbClientProvider;
  }

  @Override
  public UserDataCleaner get() {
    return provideGdprCleaner(module, confluenceAppProvider.get(), dbClientProvider.get());
  }

  public static AccountModule_ProvideGdprCleanerFactory create(
      AccountModule module,
      Provider<ConfluenceApp> confluenceAppProvider,
      Provider<DbClient> dbClientProvider) {
    return new AccountModule_ProvideGdprCleanerFactory(module, confluenceAppProvider, dbClientProvider);
  }

  /**
   * Argument order must match the module method, the app instance and then the DbClient; a null
   * result throws a NullPointerException through checkNotNullFromProvides.
   */
  public static UserDataCleaner provideGdprCleaner(AccountModule instance,
      ConfluenceApp confluenceApp, DbClient client) {
    return Preconditions.checkNotNullFromProvides(instance.provideGdprCleaner(confluenceApp, client));
  }
}
