/*
 * Copies legacy tree space rows into tree_space with one INSERT ... SELECT.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class TreeSpaceMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {
  /**
   * Unlike SpacesMigration, the tree fields come first; dynamicPartOfTableName still comes before
   * space_id, and positions must match tree_space's column order.
   */
  override val migrationSql: String
    get() = "INSERT INTO tree_space " +
      "SELECT NULL, logo_path, home_page_id, home_page_title, tree_space_type, is_watched, " +
      "'${dynamicPartOfTableName}', space_id, key, name, type FROM $legacyDbName.\"$legacyTableName\""
}
