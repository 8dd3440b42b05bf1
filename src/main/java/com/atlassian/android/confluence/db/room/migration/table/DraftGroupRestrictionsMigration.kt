/*
 * Copies legacy draft group restriction rows into draft_group_restrictions with one INSERT ...
 * SELECT.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class DraftGroupRestrictionsMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * With no target column list, values fill target columns by position, NULL first for the leading
   * column.
   */
  override val migrationSql: String
    get() = "INSERT INTO draft_group_restrictions " +
      "SELECT NULL, draft_id, restriction_type, group_name FROM $legacyDbName.\"$legacyTableName\""
}
