/*
 * Chooses the migration step for one legacy table name. Names containing '$' are per-instance
 * tables. They are matched on the part after their first underscore, and the full name is passed
 * on so the step can read that exact table. The only other name handled is push_registration.
 * Every name without a match gets a SkipMigration.
 */
package com.atlassian.android.confluence.db.room.migration

import com.atlassian.android.confluence.db.room.AppDatabase
import com.atlassian.android.confluence.db.room.migration.table.CommentsMigration
import com.atlassian.android.confluence.db.room.migration.table.DraftGroupRestrictionsMigration
import com.atlassian.android.confluence.db.room.migration.table.DraftMetadataMigration
import com.atlassian.android.confluence.db.room.migration.table.DraftRestrictionsMigration
import com.atlassian.android.confluence.db.room.migration.table.DraftsMigration
import com.atlassian.android.confluence.db.room.migration.table.ListMetadataMigration
import com.atlassian.android.confluence.db.room.migration.table.NotificationsMigration
import com.atlassian.android.confluence.db.room.migration.table.PushRegistrationMigration
import com.atlassian.android.confluence.db.room.migration.table.SavedContentMigration
import com.atlassian.android.confluence.db.room.migration.table.SkipMigration
import com.atlassian.android.confluence.db.room.migration.table.SpacesMigration
import com.atlassian.android.confluence.db.room.migration.table.TableMigration
import com.atlassian.android.confluence.db.room.migration.table.TreeSpaceMigration
import com.atlassian.android.confluence.db.room.migration.table.VanillaContentMigration

class BriteTablesMigrationFactory(
    private val appDatabase: AppDatabase
) : LegacyTablesMigrationFactory {

    override fun createTableMigration(tableName: String): TableMigration {
        return when {
            tableName.isTableHaveDynamicName() -> getMigrationForDynamicTable(tableName)
            else -> getMigrationForStaticTable(tableName)
        }
    }

    /**
     * A '$' anywhere in the name marks it as dynamic. Every other name goes to the static lookup.
     */
    @Suppress("MagicNumber")
    private fun String.isTableHaveDynamicName(): Boolean = this.contains('$')

    private fun getMigrationForDynamicTable(tableName: String): TableMigration {
        // For example, "a$b_saved_content" yields "saved_content". If the part before the suffix
        // holds an underscore, the remainder no longer matches and the table falls to
        // SkipMigration.
        return when (tableName.substringAfter('_')) {
            "draft_restrictions" -> DraftRestrictionsMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "draft_group_restrictions" -> DraftGroupRestrictionsMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "drafts" -> DraftsMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "saved_content" -> SavedContentMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "comments" -> CommentsMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "space" -> SpacesMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "tree_space" -> TreeSpaceMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "list_metadata" -> ListMetadataMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "draft_metadata" -> DraftMetadataMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "notifications" -> NotificationsMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            "vanilla_content" -> VanillaContentMigration(
                appDatabase, LEGACY_DB_NAME, tableName
            )
            else -> SkipMigration()
        }
    }

    /**
     * Static tables have a fixed name, so push_registration's step receives only the schema name.
     */
    private fun getMigrationForStaticTable(tableName: String): TableMigration {
        return when (tableName) {
            "push_registration" -> PushRegistrationMigration(
                appDatabase, LEGACY_DB_NAME
            )
            else -> SkipMigration()
        }
    }

    /**
     * Same schema name that BriteDbMigration uses when it lists and detaches the legacy tables.
     */
    companion object {
        private const val LEGACY_DB_NAME = "ConfluenceServerDb"
    }
}
