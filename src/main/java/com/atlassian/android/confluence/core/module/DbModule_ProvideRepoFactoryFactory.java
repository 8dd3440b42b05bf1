/*
 * Produces the RepositoryFactory from DbModule.provideRepoFactory, which takes both the
 * application context and the AppDatabase. get() resolves the two providers and passes the values
 * to the static provideRepoFactory, which calls the module and rejects a null result.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.db.RepositoryFactory;
import com.atlassian.android.confluence.db.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideRepoFactoryFactory implements Factory<RepositoryFactory> {
  private final DbModule module;

  private final Provider<ConfluenceApp> appContextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DbModule_ProvideRepoFactoryFactory(DbModule module,
      Provider<ConfluenceApp> appContextProvider, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public RepositoryFactory get() {
    // The context is resolved before the database. Neither provider is read until get() is called,
    // so building this factory creates neither of them.
    return provideRepoFactory(module, appContextProvider.get(), appDatabaseProvider.get());
  }

  public static DbModule_ProvideRepoFactoryFactory create(DbModule module,
      Provider<ConfluenceApp> appContextProvider, Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideRepoFactoryFactory(module, appContextProvider, appDatabaseProvider);
  }

  public static RepositoryFactory provideRepoFactory(DbModule instance, ConfluenceApp appContext,
      AppDatabase appDatabase) {
    // Throws instead of returning null, so repository code never receives a missing factory from
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideRepoFactory(appContext, appDatabase));
  }
}
