/*
 * Copies every legacy comment row into the comments table in one INSERT ... SELECT, writing NULL
 * into id and dynamicPartOfTableName into user_id.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class CommentsMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * The * expands to all legacy columns in table order, so they must line up with comment_id
   * through received_date in the column list.
   */
  override val migrationSql: String
    get() = "INSERT INTO comments " +
      "(id, comment_id, parent_id, parent_root_id, content_id, ordering, comment_type, date_created, " +
      "body, author_username, author_name, author_pic_path, author_key, like_count, liked, inline_selection, " +
      "inline_status, container_id, container_content_type, received_date, user_id) " +
      "SELECT NULL, *, '${dynamicPartOfTableName}' FROM $legacyDbName.\"$legacyTableName\""
}
