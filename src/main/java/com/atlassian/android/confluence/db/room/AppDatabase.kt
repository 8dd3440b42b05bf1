/*
 * A Room database that exposes one DAO per data area. create builds it with main-thread queries
 * allowed. Each time the database opens, a callback attaches a second database file, if that file
 * exists, so its tables can be queried under that name. detachDatabase removes that attachment.
 */
package com.atlassian.android.confluence.db.room

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.atlassian.android.confluence.db.room.account.AccountDao
import com.atlassian.android.confluence.db.room.comment.CommentDao
import com.atlassian.android.confluence.db.room.content.ContentDao
import com.atlassian.android.confluence.db.room.content.SpaceDao
import com.atlassian.android.confluence.db.room.content.tree.TreePageDao
import com.atlassian.android.confluence.db.room.content.tree.TreeSpaceDao
import com.atlassian.android.confluence.db.room.draft.DraftDao
import com.atlassian.android.confluence.db.room.draft.metadata.DraftMetadataDao
import com.atlassian.android.confluence.db.room.list.ListMetadataDao
import com.atlassian.android.confluence.db.room.notifications.NotificationDao
import com.atlassian.android.confluence.db.room.push.PushRegistrationDao
import com.atlassian.server.auth.login.RecentInstancesDao

/**
 * Abstraction and configuration of the Room database
 */
abstract class AppDatabase : RoomDatabase() {

    // DaoS
    abstract fun accountsDao(): AccountDao

    abstract fun contentDao(): ContentDao
    abstract fun spaceDao(): SpaceDao
    abstract fun commentsDao(): CommentDao

    abstract fun notificationsDao(): NotificationDao
    abstract fun draftsDao(): DraftDao
    abstract fun draftMetadataDao(): DraftMetadataDao
    abstract fun listMetadataDao(): ListMetadataDao
    abstract fun pushRegistrationDao(): PushRegistrationDao
    abstract fun treeSpaceDao(): TreeSpaceDao
    abstract fun treePageDao(): TreePageDao
    abstract fun recentInstancesDao(): RecentInstancesDao

    /**
     * databaseName goes into the SQL unquoted, so it must be the same bare name used as the alias
     * when attaching.
     */
    fun detachDatabase(databaseName: String) {
        val query = "DETACH DATABASE $databaseName;"
        openHelper.writableDatabase.execSQL(query)
    }

    companion object {
        /**
         * Builds the database; [dbNameToAttach] is attached, if it exists, each time the database is opened.
         */
        fun create(appContext: Context, dbName: String, dbNameToAttach: String?) =
            Room.databaseBuilder(
                appContext,
                AppDatabase::class.java,
                dbName
            )
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onOpen(db: SupportSQLiteDatabase) {
                        super.onOpen(db)
                        // Runs on every open, so the attachment comes back whenever the database
                        // is reopened. An SQLite ATTACH lasts only for its connection.
                        attachDatabaseIfExist(db, appContext, dbNameToAttach)
                    }
                })
                .allowMainThreadQueries()
                .build()

        /**
         * Only checks that a file exists at the app's standard database path. It does not open the
         * file.
         */
        private fun isDatabaseExist(context: Context, databaseName: String) =
            context.getDatabasePath(databaseName).exists()

        internal fun attachDatabaseIfExist(
            db: SupportSQLiteDatabase,
            appContext: Context,
            dbName: String?
        ) {
            // A null name or a missing file skips the attach without error, so the main database
            // still opens.
            if (dbName != null && isDatabaseExist(appContext, dbName)) {
                // The full file path is quoted, but the alias is the bare dbName. A name of legacy
                // attaches that file as schema legacy, and its tables are then written as
                // legacy.tablename.
                db.execSQL(
                    "ATTACH DATABASE '${appContext.getDatabasePath(dbName).path}' AS $dbName;"
                )
            }
        }
    }
}
