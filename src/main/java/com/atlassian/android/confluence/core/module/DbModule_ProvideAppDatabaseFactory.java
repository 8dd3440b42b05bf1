/*
 * Supplies the AppDatabase to Dagger: get() pulls the ConfluenceApp from its provider and hands it
 * to DbModule.provideAppDatabase through the static provideAppDatabase. The module and the
 * component decide how the database is built and whether one instance is reused, not this factory.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.db.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final DbModule module;

  private final Provider<ConfluenceApp> appContextProvider;

  public DbModule_ProvideAppDatabaseFactory(DbModule module,
      Provider<ConfluenceApp> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, appContextProvider.get());
  }

  public static DbModule_ProvideAppDatabaseFactory create(DbModule module,
      Provider<ConfluenceApp> appContextProvider) {
    return new DbModule_ProvideAppDatabaseFactory(module, appContextProvider);
  }

  public static AppDatabase provideAppDatabase(DbModule instance, ConfluenceApp appContext) {
    // A null from the module fails here at once instead of reaching the classes that take the
    // database.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(appContext));
  }
}
