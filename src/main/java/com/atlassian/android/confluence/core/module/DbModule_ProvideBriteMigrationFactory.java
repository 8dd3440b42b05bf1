/*
 * Builds the LegacyDbMigration through DbModule.provideBriteMigration, which needs three inputs:
 * the AppDatabase, a LegacyTablesMigrationFactory and a LegacyDbHelper. Each get() resolves all
 * three from their providers and forwards them to the static provideBriteMigration, which calls
 * the module.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.db.room.AppDatabase;
import com.atlassian.android.confluence.db.room.migration.LegacyDbMigration;
import com.atlassian.android.confluence.db.room.migration.LegacyTablesMigrationFactory;
import com.atlassian.android.confluence.db.util.LegacyDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideBriteMigrationFactory implements Factory<LegacyDbMigration> {
  private final DbModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<LegacyTablesMigrationFactory> legacyTablesMigrationFactoryProvider;

  private final Provider<LegacyDbHelper> legacyDbHelperProvider;

  /**
   * Only stores the providers without calling them, so nothing the migration depends on is created
   * until get() runs.
   */
  public DbModule_ProvideBriteMigrationFactory(DbModule module,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<LegacyTablesMigrationFactory> legacyTablesMigrationFactoryProvider,
      Provider<LegacyDbHelper> legacyDbHelperProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
    this.legacyTablesMigrationFactoryProvider = legacyTablesMigrationFactoryProvider;
    this.legacyDbHelperProvider = legacyDbHelperProvider;
  }

  @Override
  public LegacyDbMigration get() {
    // The providers are read in argument order: database first, then table migration factory, then
    // legacy helper. Anything a provider creates on demand is therefore created in that order.
    return provideBriteMigration(module, appDatabaseProvider.get(), legacyTablesMigrationFactoryProvider.get(), legacyDbHelperProvider.get());
  }

  public static DbModule_ProvideBriteMigrationFactory create(DbModule module,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<LegacyTablesMigrationFactory> legacyTablesMigrationFactoryProvider,
      Provider<LegacyDbHelper> legacyDbHelperProvider) {
    return new DbModule_ProvideBriteMigrationFactory(module, appDatabaseProvider, legacyTablesMigrationFactoryProvider, legacyDbHelperProvider);
  }

  /**
   * Static entry point for callers that already hold all three dependencies; a null result from
   * the module throws instead of being returned.
   */
  public static LegacyDbMigration provideBriteMigration(DbModule instance, AppDatabase appDatabase,
      LegacyTablesMigrationFactory legacyTablesMigrationFactory, LegacyDbHelper legacyDbHelper) {
    return Preconditions.checkNotNullFromProvides(instance.provideBriteMigration(appDatabase, legacyTablesMigrationFactory, legacyDbHelper));
  }
}
