package com.atlassian.android.confluence.db.room.migration.table

import io.reactivex.Completable

/**
 * An interface for defining per-table migrations.
 */
interface TableMigration {

  /**
   * The raw SQL migration statement
   */
  val migrationSql: String

  /**
   * Executes the migration, produces a [Completable]
   */
  fun migrate(): Completable
}
