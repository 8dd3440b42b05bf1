/*
 * Copies legacy notification rows into notifications with one INSERT ... SELECT, adding
 * dynamicPartOfTableName to each row.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class NotificationsMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * No target column list is given, so values land by position: NULL first, legacy columns next,
   * then the constant before space_id, matching the target table's column order.
   */
  override val migrationSql: String
    get() = "INSERT INTO notifications " +
      "SELECT NULL, notificationId, read, category, by_type, by_pic_path, by_name, by_display_name, " +
      "by_key, when_happened, page_id, page_type, page_watched, page_title, page_last_modified, " +
      "space_watched, comment_id, comment_message, task_id, share_group, share_message, " +
      "'${dynamicPartOfTableName}', space_id, space_key, space_name, space_type " +
      "FROM $legacyDbName.\"$legacyTableName\""
}
