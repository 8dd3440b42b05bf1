/*
 * Copies a legacy database into the Room database when its file exists on the device. It lists the
 * tables of the legacy schema, which is attached under the name ConfluenceServerDb. It then runs
 * the migration the factory builds for each table. Only after every table completes is the schema
 * detached and the file deleted. With no file, migration completes at once without touching
 * anything.
 */
package com.atlassian.android.confluence.db.room.migration

import android.content.Context
import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import com.atlassian.android.confluence.db.room.AppDatabase
import com.atlassian.android.confluence.db.util.LegacyDbHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class BriteDbMigration(
    private val appDatabase: AppDatabase,
    private val legacyTablesMigrationFactory: LegacyTablesMigrationFactory,
    private val legacyDbHelper: LegacyDbHelper
) : LegacyDbMigration {

    override fun migrate(context: Context): Completable {
        // Single.just evaluates its argument right away, so the file is checked when migrate is
        // called, not when the Completable is subscribed.
        return Single.just(checkIfBriteExist(context))
            .flatMapCompletable {
                if (it) {
                    legacyDbHelper.open()
                    // Every table migration is subscribed. The cleanup in doOnComplete runs only
                    // after all of them complete, and any error skips it, so the legacy file is
                    // kept.
                    return@flatMapCompletable Observable.fromIterable(getTableNames())
                        .flatMapCompletable { tableName ->
                            migrateTable(tableName)
                        }
                        .doOnComplete {
                            // All tables are copied, the legacy database is no longer needed
                            appDatabase.detachDatabase(LEGACY_DB_NAME)
                            context.deleteDatabase(LEGACY_DB_NAME)
                        }
                }
                return@flatMapCompletable Completable.complete()
            }
    }

    private fun checkIfBriteExist(context: Context): Boolean =
        context.getDatabasePath(LEGACY_DB_NAME).exists()

    private fun getTableNames(): List<String> {
        // The schema prefix only resolves if the legacy database is attached to the appDatabase
        // connection under that name.
        return appDatabase.query(
            SimpleSQLiteQuery(
                "SELECT name FROM $LEGACY_DB_NAME.sqlite_master WHERE type='table'"
            )
        ).getTableNamesFromCursor()
    }

    /**
     * Reads column 0, the name, from each row. An empty result yields an empty list, so nothing is
     * migrated before cleanup.
     */
    private fun Cursor.getTableNamesFromCursor(): List<String> {
        val tableNames = mutableListOf<String>()
        if (moveToFirst()) {
            do {
                tableNames += getString(0)
            } while (moveToNext())
        }
        return tableNames
    }

    private fun migrateTable(tableName: String): Completable =
        legacyTablesMigrationFactory.createTableMigration(tableName).migrate()

    companion object {
        private const val LEGACY_DB_NAME = "ConfluenceServerDb"
    }
}
