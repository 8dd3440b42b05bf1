/*
 * Copies legacy saved content rows into saved_content through one INSERT ... SELECT.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class SavedContentMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * Values map by position, so the single-quoted dynamicPartOfTableName constant must stay between
   * time_to_read and content_id to reach its matching target column.
   */
  override val migrationSql: String
    get() = "INSERT INTO saved_content " +
      "SELECT NULL, time_to_read, " +
      "'$dynamicPartOfTableName', content_id, content_type, title, space_id, received_date, author_username, " +
      "author_name, author_pic_path, author_key FROM $legacyDbName.\"$legacyTableName\""
}
