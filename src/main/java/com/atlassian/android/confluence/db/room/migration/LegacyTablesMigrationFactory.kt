/*
 * Maps a legacy table name to the TableMigration that handles that table.
 */
package com.atlassian.android.confluence.db.room.migration

import com.atlassian.android.confluence.db.room.migration.table.TableMigration

interface LegacyTablesMigrationFactory {
    fun createTableMigration(tableName: String): TableMigration
}
