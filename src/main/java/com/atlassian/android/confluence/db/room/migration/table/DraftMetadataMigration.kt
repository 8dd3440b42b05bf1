/*
 * Copies legacy draft metadata rows into draft_metadata with one INSERT ... SELECT on the legacy
 * database.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class DraftMetadataMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * Values fill target columns by position: NULL leads, and dynamicPartOfTableName is appended as
   * the same constant on every copied row.
   */
  override val migrationSql: String
    get() = "INSERT INTO draft_metadata " +
      "SELECT NULL, parent_id, parent_title, context, space_id, content_id, ancestor_count, " +
      "edit_restrictions, received_date, \"$dynamicPartOfTableName\" FROM $legacyDbName.\"$legacyTableName\""
}
