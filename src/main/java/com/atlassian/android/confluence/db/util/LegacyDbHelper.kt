package com.atlassian.android.confluence.db.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the database file of the app's earlier storage layer, so that its tables can be copied
 * into Room. It never creates or changes tables: whatever schema version the file has is read as
 * it is.
 */
class LegacyDbHelper(context: Context) :
    SQLiteOpenHelper(context, LEGACY_DB_NAME, null, LEGACY_DB_VERSION) {

    /**
     * Opens (and keeps open) the legacy file for writing, which also finishes or rolls back any
     * transaction a crash left in its journal before Room reads it through ATTACH.
     */
    fun open(): SQLiteDatabase = writableDatabase

    override fun onCreate(db: SQLiteDatabase) {
        // Only an existing file is opened; there is nothing to create.
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Tables are copied as they are.
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A file written by a later schema version is read as it is too.
    }

    companion object {
        /**
         * Must match the name BriteDbMigration checks and attaches.
         */
        const val LEGACY_DB_NAME = "ConfluenceServerDb"
        private const val LEGACY_DB_VERSION = 1
    }
}
