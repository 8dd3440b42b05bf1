/*
 * Copies legacy per-user draft restriction rows into draft_restrictions through one INSERT ...
 * SELECT.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase

class DraftRestrictionsMigration(
  appDatabase: AppDatabase,
  legacyDbName: String,
  legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {

  /**
   * The source is the double-quoted legacy table name qualified by legacyDbName, and values map to
   * target columns by position after a leading NULL.
   */
  override val migrationSql: String
    get() = "INSERT INTO draft_restrictions " +
      "SELECT NULL, draft_id, restriction_type, user_key, user_name, user_display_name, " +
      "user_profile_picture, user_email_address FROM $legacyDbName.\"$legacyTableName\""
}
