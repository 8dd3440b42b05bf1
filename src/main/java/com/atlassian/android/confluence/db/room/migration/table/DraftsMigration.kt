/*
 * Copies legacy draft rows into drafts with one INSERT ... SELECT, adding dynamicPartOfTableName
 * as a constant column.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class DraftsMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * No column list is given, so order matters: the constant sits between page_upload_status and
   * space_id, and moving it would shift every later value into the wrong target column.
   */
  override val migrationSql: String
    get() = "INSERT INTO drafts " +
      "SELECT NULL, draft_id, draft_type, content_id, content_type, title, original_body, body, version, " +
      "location_parent_id, location_ancestor_count, location_title, location_context, location_space_homepage_id, " +
      "can_edit_restrictions, dirty, dirty_restrictions, page_upload_status, " +
      "'${dynamicPartOfTableName}', space_id, space_key, space_name, space_type " +
      "FROM $legacyDbName.\"$legacyTableName\""
}
