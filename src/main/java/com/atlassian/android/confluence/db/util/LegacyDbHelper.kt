/*
 * Finds the app database file that has the legacy marker table but not Room's marker table, and
 * keeps one connection to it open. open() is the entry point: it reuses a live connection, or else
 * scans databaseList() through findLegacyDatabase. That scan probes each candidate file with
 * short-lived connections through isLegacyDatabase and hasLegacyTables.
 */
package com.atlassian.android.confluence.db.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteReadOnlyDatabaseException
import java.io.File

/**
 * Opens the database file of the app's earlier storage layer, so that its tables can be copied
 * into Room. That file is the app database that has the legacy push_registration table but is not
 * a Room database (no room_master_table). Nothing is created or changed in it.
 */
class LegacyDbHelper(private val context: Context) {

    /**
     * Held across calls. If a caller closes it, the isOpen check makes the next open() reopen the
     * file instead of returning the closed connection.
     */
    private var database: SQLiteDatabase? = null

    /**
     * Opens the legacy file for writing, which also finishes or rolls back any transaction that a
     * crash left in its journal before Room reads it through ATTACH. Returns null when the device
     * has no legacy database. Later calls return the same open database.
     */
    fun open(): SQLiteDatabase? {
        database?.takeIf { it.isOpen }?.let { return it }
        database = findLegacyDatabase()?.let {
            SQLiteDatabase.openDatabase(it.path, null, SQLiteDatabase.OPEN_READWRITE)
        }
        return database
    }

    /**
     * SQLite's journal, WAL and shared-memory side files show up in databaseList() too, so they
     * are skipped. The first remaining regular file that passes the probe wins, so if several
     * files qualify only one is used.
     */
    private fun findLegacyDatabase(): File? =
        context.databaseList()
            .filterNot { name -> SIDE_FILE_SUFFIXES.any { name.endsWith(it) } }
            .map { context.getDatabasePath(it) }
            .firstOrNull { it.isFile && isLegacyDatabase(it) }

    private fun isLegacyDatabase(file: File): Boolean = try {
        try {
            // Tried read-only first, so a file that is not the legacy database is probed without a
            // writable connection unless its journal needs one.
            hasLegacyTables(file, SQLiteDatabase.OPEN_READONLY)
        } catch (e: SQLiteReadOnlyDatabaseException) {
            // A journal left by a crash can only be rolled back through a writable connection.
            hasLegacyTables(file, SQLiteDatabase.OPEN_READWRITE)
        }
    } catch (e: RuntimeException) {
        // Not a database, or one that can't be opened: not the legacy one.
        false
    }

    private fun hasLegacyTables(file: File, flags: Int): Boolean =
        SQLiteDatabase.openDatabase(file.path, null, flags).use { db ->
            db.hasTable(LEGACY_MARKER_TABLE) && !db.hasTable(ROOM_MARKER_TABLE)
        }

    private fun SQLiteDatabase.hasTable(name: String): Boolean =
        rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(name))
            .use { it.moveToFirst() }

    private companion object {
        const val LEGACY_MARKER_TABLE = "push_registration"
        const val ROOM_MARKER_TABLE = "room_master_table"
        val SIDE_FILE_SUFFIXES = listOf("-journal", "-wal", "-shm")
    }
}
