/*
 * Copies legacy space rows into space with one INSERT ... SELECT.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class SpacesMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * Values go in by position: NULL, is_watched, the quoted dynamicPartOfTableName, then the four
   * space columns.
   */
  override val migrationSql: String
    get() = "INSERT INTO space " +
      "SELECT NULL, is_watched, " +
      "'${dynamicPartOfTableName}', space_id, key, name, type FROM $legacyDbName.\"$legacyTableName\""
}
