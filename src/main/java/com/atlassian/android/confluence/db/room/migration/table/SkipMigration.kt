package com.atlassian.android.confluence.db.room.migration.table

import io.reactivex.Completable

/**
 * Dummy table migration that does nothing.
 */
class SkipMigration : TableMigration {
  override val migrationSql: String = ""

  /**
   * Completes at once without touching any table; migrationSql is never run.
   */
  override fun migrate(): Completable {
    return Completable.complete()
  }
}
