/*
 * Copies legacy vanilla content rows into vanilla_content through one INSERT ... SELECT.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class VanillaContentMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * Values go in by position, with the constant after last_seen and before content_id; the getter
   * rebuilds the string on each read.
   */
  override val migrationSql: String
    get() = "INSERT INTO vanilla_content " +
      "SELECT NULL, status, created_date, last_seen, '$dynamicPartOfTableName', content_id, content_type, title, " +
      "space_id, received_date, author_username, author_name, author_pic_path, author_key FROM $legacyDbName.\"$legacyTableName\""
}
