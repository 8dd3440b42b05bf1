/*
 * Base for copying per-user legacy tables: a subclass supplies migrationSql built from the
 * protected names, and migrate() executes it.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase
import io.reactivex.Completable

/**
 * Copies one legacy table whose name starts with the user it belongs to, e.g.
 * "<user>_drafts", into its Room table. [dynamicPartOfTableName] is that leading part (the text
 * before the first underscore); subclasses store it as the rows' user id. The legacy database must
 * be attached to Room's connection as [legacyDbName].
 */
abstract class DynamicTableMigration(
  private val appDatabase: AppDatabase,
  protected val legacyDbName: String,
  protected val legacyTableName: String
) : TableMigration {

  /**
   * Text before the first underscore: "u1_drafts" gives "u1", "u1_a_b" also gives "u1", and a name
   * with no underscore is kept whole.
   */
  protected val dynamicPartOfTableName: String = legacyTableName.substringBefore('_')

  /**
   * Runs [migrationSql] on Room's writable connection when subscribed.
   */
  override fun migrate(): Completable = Completable.fromAction {
    appDatabase.openHelper.writableDatabase.execSQL(migrationSql)
  }
}
