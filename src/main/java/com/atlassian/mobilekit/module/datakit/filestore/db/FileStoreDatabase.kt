/*
 * Builds the Room database at a given file path, holding file store entries and version entries,
 * with converters for entry types and expirations.
 */
package com.atlassian.mobilekit.module.datakit.filestore.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

@Database(
    entities = [FileStoreEntry::class, VersionEntry::class],
    version = 3
)
@TypeConverters(
    EntryTypeTypeConverter::class,
    ExpirationTypeConverter::class
)
internal abstract class FileStoreDatabase : RoomDatabase() {

    abstract fun fileStoreDao(): FileStoreDao

    companion object {
        /**
         * Uses the application context so the database keeps no shorter-lived context. The
         * explicit 2-to-3 migration runs on upgrade from version 2, while any version gap without
         * a migration path drops and recreates all tables.
         */
        internal fun newInstance(context: Context, file: File): FileStoreDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                FileStoreDatabase::class.java,
                file.absolutePath
            ).fallbackToDestructiveMigration().addMigrations(migration2To3).build()

        /**
         * Only creates the version_entries table, so existing file store rows survive an upgrade
         * from version 2.
         */
        internal val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS version_entries (id INTEGER NOT NULL, versionNumber INTEGER NOT NULL, PRIMARY KEY(id))"
                )
            }
        }
    }
}
