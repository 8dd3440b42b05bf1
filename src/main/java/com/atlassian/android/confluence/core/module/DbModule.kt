/*
 * Creates the Room database and the objects built on it: a repository factory and the migration
 * that moves data out of legacy tables. Every provider except legacyDbHelper takes the
 * AppDatabase, so provideAppDatabase must run first. The migration additionally needs the
 * table-migration factory and the legacy helper. Only provideBriteMigration can be overridden by a
 * subclass.
 */
package com.atlassian.android.confluence.core.module

import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.data.DefaultRepositoryFactory
import com.atlassian.android.confluence.db.RepositoryFactory
import com.atlassian.android.confluence.db.room.AppDatabase
import com.atlassian.android.confluence.db.room.migration.BriteDbMigration
import com.atlassian.android.confluence.db.room.migration.BriteTablesMigrationFactory
import com.atlassian.android.confluence.db.room.migration.LegacyDbMigration
import com.atlassian.android.confluence.db.room.migration.LegacyTablesMigrationFactory
import com.atlassian.android.confluence.db.util.LegacyDbHelper

open class DbModule {

  /**
   * The database is created with two fixed names, and each call returns a new database handle from
   * AppDatabase.create.
   */
  fun provideAppDatabase(appContext: ConfluenceApp): AppDatabase {
    return AppDatabase.create(appContext, "ConfluenceDb", "ConfluenceServerDb")
  }

  /**
   * Combines the database, per-table migration factory and legacy helper into one migration
   * object.
   */
  open fun provideBriteMigration(appDatabase: AppDatabase,
                            legacyTablesMigrationFactory: LegacyTablesMigrationFactory,
                            legacyDbHelper: LegacyDbHelper
  ): LegacyDbMigration {
    return BriteDbMigration(appDatabase, legacyTablesMigrationFactory, legacyDbHelper)
  }

  fun provideTableMigrationFactory(appDatabase: AppDatabase): LegacyTablesMigrationFactory {
    return BriteTablesMigrationFactory(appDatabase)
  }

  fun provideRepoFactory(appContext: ConfluenceApp, appDatabase: AppDatabase): RepositoryFactory {
    return DefaultRepositoryFactory(appContext, appDatabase)
  }

  fun legacyDbHelper(appContext: ConfluenceApp): LegacyDbHelper {
    return LegacyDbHelper(appContext)
  }
}
