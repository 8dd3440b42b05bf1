/*
 * Gives Dagger a LegacyTablesMigrationFactory made by DbModule.provideTableMigrationFactory from
 * the AppDatabase. The constructor only stores the module and the provider. get() resolves the
 * database and routes it through the static provideTableMigrationFactory, which can also be called
 * directly when a database is already at hand.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.db.room.AppDatabase;
import com.atlassian.android.confluence.db.room.migration.LegacyTablesMigrationFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideTableMigrationFactoryFactory implements Factory<LegacyTablesMigrationFactory> {
  private final DbModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public DbModule_ProvideTableMigrationFactoryFactory(DbModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LegacyTablesMigrationFactory get() {
    return provideTableMigrationFactory(module, appDatabaseProvider.get());
  }

  public static DbModule_ProvideTableMigrationFactoryFactory create(DbModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new DbModule_ProvideTableMigrationFactoryFactory(module, appDatabaseProvider);
  }

  public static LegacyTablesMigrationFactory provideTableMigrationFactory(DbModule instance,
      AppDatabase appDatabase) {
    // Throws if the module hands back null, so a missing migration factory shows up here rather
    // than later in whatever consumes it.
    return Preconditions.checkNotNullFromProvides(instance.provideTableMigrationFactory(appDatabase));
  }
}
