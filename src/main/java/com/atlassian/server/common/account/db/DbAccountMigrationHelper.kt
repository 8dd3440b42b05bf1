/*
 * Moves the SQLite accounts table from one column layout to the next, one step per method. Adding
 * a column is a single ALTER TABLE ADD COLUMN. Dropping a column or changing a column's type
 * rebuilds the table in four steps: rename accounts to a temp table, create the new layout from a
 * SchemaHelper-built CREATE statement, copy rows across with INSERT ... SELECT, and drop the temp
 * table. Each copy reads the columns of the layout just before it, so the rebuilds must run in
 * schema order: 25/41, 26/42, 28/44, 29/45. The methods only call execSQL on the database they are
 * given and begin no transaction of their own.
 */
package com.atlassian.server.common.account.db

import android.annotation.SuppressLint
import android.database.sqlite.SQLiteDatabase
import com.atlassian.android.common.db.utils.SchemaHelper

/** Helper functions to migrate the schema of the `accounts` table */
object DbAccountMigrationHelper {

    /**
     * Temp name used by the 28/44 and 29/45 rebuilds. The 29/45 copy and the rename and drop
     * constants spell "accounts_TEMP" literally, so all of them must change together.
     */
    const val DB_ACCOUNT_TEMP_TABLE = "accounts_TEMP"

    /**
     * Column that migrateRestUriColumnToBaseUrlColumn reads and leaves out of the 25/41 layout.
     */
    const val DEPRECATED_REST_URI = "rest_uri"

    /**
     * Column that the 25/41 layout still has and that the 26/42 layout drops.
     */
    const val DEPRECATED_COOKIE = "cookie"

    /**
     * Column that the layouts up to 28/44 keep and that the 29/45 layout drops.
     */
    const val DEPRECATED_LOCAL_AUTH_ID = "local_auth_id"

    /**
     * Layout after the rest_uri rebuild: base_url replaces rest_uri, cookie and local_auth_id
     * remain, and received_date is text.
     */
    internal val CREATE_CONFLUENCE_25_JIRA_41 = SchemaHelper("accounts") //$NON-NLS-1$
        .autoPrimary()
        .textColumn("unique_id") //$NON-NLS-1$
        .unique()
        .textColumn("local_auth_id") //$NON-NLS-1$
        .textColumn("base_url") //$NON-NLS-1$
        .textColumn("instance_key") //$NON-NLS-1$
        .textColumn("cookie") //$NON-NLS-1$
        .textColumn("email") //$NON-NLS-1$
        .textColumn("username") //$NON-NLS-1$
        .textColumn("display_name") //$NON-NLS-1$
        .boolColumn("active") //$NON-NLS-1$
        .textColumn("profile_picture") //$NON-NLS-1$
        .textColumn("user_key") //$NON-NLS-1$
        .boolColumn("is_current") //$NON-NLS-1$
        .textColumn("received_date") //$NON-NLS-1$
        .textColumn("groups") //$NON-NLS-1$
        .textColumn("instance_display_name") //$NON-NLS-1$
        .boolColumn("analytics_enabled") //$NON-NLS-1$
        .build()

    /**
     * Same as the 25/41 layout minus cookie.
     */
    internal val CREATE_CONFLUENCE_26_JIRA_42 = SchemaHelper("accounts") //$NON-NLS-1$
        .autoPrimary()
        .textColumn("unique_id") //$NON-NLS-1$
        .unique()
        .textColumn("local_auth_id") //$NON-NLS-1$
        .textColumn("base_url") //$NON-NLS-1$
        .textColumn("instance_key") //$NON-NLS-1$
        .textColumn("email") //$NON-NLS-1$
        .textColumn("username") //$NON-NLS-1$
        .textColumn("display_name") //$NON-NLS-1$
        .boolColumn("active") //$NON-NLS-1$
        .textColumn("profile_picture") //$NON-NLS-1$
        .textColumn("user_key") //$NON-NLS-1$
        .boolColumn("is_current") //$NON-NLS-1$
        .textColumn("received_date") //$NON-NLS-1$
        .textColumn("groups") //$NON-NLS-1$
        .textColumn("instance_display_name") //$NON-NLS-1$
        .boolColumn("analytics_enabled") //$NON-NLS-1$
        .build()

    /**
     * Differs from 26/42 in two ways: received_date becomes an integer column, and
     * use_new_metadata_api is added.
     */
    internal val CREATE_CONFLUENCE_28_JIRA_44 = SchemaHelper("accounts") //$NON-NLS-1$
        .autoPrimary()
        .textColumn("unique_id") //$NON-NLS-1$
        .unique()
        .textColumn("local_auth_id") //$NON-NLS-1$
        .textColumn("base_url") //$NON-NLS-1$
        .textColumn("instance_key") //$NON-NLS-1$
        .textColumn("email") //$NON-NLS-1$
        .textColumn("username") //$NON-NLS-1$
        .textColumn("display_name") //$NON-NLS-1$
        .boolColumn("active") //$NON-NLS-1$
        .textColumn("profile_picture") //$NON-NLS-1$
        .textColumn("user_key") //$NON-NLS-1$
        .boolColumn("is_current") //$NON-NLS-1$
        .intColumn("received_date") //$NON-NLS-1$
        .textColumn("groups") //$NON-NLS-1$
        .textColumn("instance_display_name") //$NON-NLS-1$
        .boolColumn("analytics_enabled") //$NON-NLS-1$
        .boolColumn("use_new_metadata_api") //$NON-NLS-1$
        .build()

    /**
     * Drops local_auth_id and adds two nullable proxy columns. The other columns match 28/44.
     */
    internal val CREATE_CONFLUENCE_29_JIRA_45 = SchemaHelper("accounts") //$NON-NLS-1$
        .autoPrimary()
        .textColumn("unique_id") //$NON-NLS-1$
        .unique()
        .nullableTextColumn("proxy_auth_string")
        .nullableTextColumn("proxy_auth_realm")
        .textColumn("base_url") //$NON-NLS-1$
        .textColumn("instance_key") //$NON-NLS-1$
        .textColumn("email") //$NON-NLS-1$
        .textColumn("username") //$NON-NLS-1$
        .textColumn("display_name") //$NON-NLS-1$
        .boolColumn("active") //$NON-NLS-1$
        .textColumn("profile_picture") //$NON-NLS-1$
        .textColumn("user_key") //$NON-NLS-1$
        .boolColumn("is_current") //$NON-NLS-1$
        .intColumn("received_date") //$NON-NLS-1$
        .textColumn("groups") //$NON-NLS-1$
        .textColumn("instance_display_name") //$NON-NLS-1$
        .boolColumn("analytics_enabled") //$NON-NLS-1$
        .boolColumn("use_new_metadata_api") //$NON-NLS-1$
        .build()

    /**
     * Adds instance_display_name in place.
     */
    @JvmStatic
    @SuppressLint("SQLChecks")
    fun addDisplayInstanceName(db: SQLiteDatabase) {
        // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so existing
        // rows receive the empty string.
        db.execSQL("ALTER TABLE accounts ADD COLUMN instance_display_name TEXT NOT NULL DEFAULT ('')") //$NON-NLS-1$
    }

    /**
     * Adds analytics_enabled in place. Rows that already exist read the default 0.
     */
    @JvmStatic
    @SuppressLint("SQLChecks")
    fun addAnalyticsEnabled(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE accounts ADD COLUMN analytics_enabled SHORT DEFAULT 0") //$NON-NLS-1$
    }

    /**
     * Rebuilds accounts into the 25/41 layout, replacing rest_uri with a base_url derived from it.
     * _id is copied explicitly, so row ids survive the rebuild.
     */
    @JvmStatic
    @SuppressLint("SQLChecks")
    fun migrateRestUriColumnToBaseUrlColumn(database: SQLiteDatabase) {
        // Uses its own temp name, distinct from accounts_TEMP.
        val tempTable = "accountstemp" //$NON-NLS-1$
        // The rename must come first so that the CREATE below can take the name accounts.
        database.execSQL("ALTER TABLE accounts RENAME TO $tempTable") // $NON-NLS-1$ //$NON-NLS-1$
        database.execSQL(CREATE_CONFLUENCE_25_JIRA_41)
        // Use domain of the rest api uri as the base_url
        database.execSQL(
            "INSERT INTO accounts(" + //$NON-NLS-1$
                "_id," + //$NON-NLS-1$
                "unique_id," + //$NON-NLS-1$
                "local_auth_id," + //$NON-NLS-1$
                "base_url," + //$NON-NLS-1$
                "instance_key," + //$NON-NLS-1$
                "cookie," + //$NON-NLS-1$
                "email," + //$NON-NLS-1$
                "username," + //$NON-NLS-1$
                "display_name," + //$NON-NLS-1$
                "active," + //$NON-NLS-1$
                "profile_picture," + //$NON-NLS-1$
                "user_key," + //$NON-NLS-1$
                "is_current," + //$NON-NLS-1$
                "received_date," + //$NON-NLS-1$
                "groups," + //$NON-NLS-1$
                "instance_display_name," + //$NON-NLS-1$
                "analytics_enabled" + //$NON-NLS-1$
                ") SELECT " + //$NON-NLS-1$
                "_id," + //$NON-NLS-1$
                "unique_id," + //$NON-NLS-1$
                "local_auth_id," + //$NON-NLS-1$
                "CASE REPLACE(RTRIM(rest_uri, '/'), RTRIM(RTRIM(rest_uri, '/'), REPLACE(rest_uri, '/', '')), '')" + //$NON-NLS-1$
                "\n    WHEN 'rest' THEN RTRIM(RTRIM(RTRIM(rest_uri, '/'), REPLACE(rest_uri, '/', '')), '/')" + //$NON-NLS-1$
                "\n    ELSE rest_uri END," + // remove the rest context //$NON-NLS-1$
                "instance_key," + //$NON-NLS-1$
                "cookie," + //$NON-NLS-1$
                "email," + //$NON-NLS-1$
                "username," + //$NON-NLS-1$
                "display_name," + //$NON-NLS-1$
                "active," + //$NON-NLS-1$
                "profile_picture," + //$NON-NLS-1$
                "user_key," + //$NON-NLS-1$
                "is_current," + //$NON-NLS-1$
                "received_date," + //$NON-NLS-1$
                "groups," + //$NON-NLS-1$
                "instance_display_name," + //$NON-NLS-1$
                "analytics_enabled" + //$NON-NLS-1$
                " FROM " + tempTable //$NON-NLS-1$
        )
        // Dropped only after the copy, so rows remain in the temp table if the INSERT fails.
        database.execSQL("DROP TABLE $tempTable") //$NON-NLS-1$
    }

    /**
     * Rebuilds accounts into the 26/42 layout, copying every column except cookie and keeping _id.
     */
    @JvmStatic
    @SuppressLint("SQLChecks")
    fun retireCookiesFromAccountTable(database: SQLiteDatabase) {
        // Temp name distinct from both accountstemp and accounts_TEMP.
        val tempTable = "accountstemp2" //$NON-NLS-1$
        database.execSQL("ALTER TABLE accounts RENAME TO $tempTable") // $NON-NLS-1$ //$NON-NLS-1$
        database.execSQL(CREATE_CONFLUENCE_26_JIRA_42) // create the accounts table without the deprecated cookie column
        // The column lists match the 26/42 layout one to one, in the same order on both sides.
        // Adding a column to that layout means adding it to both lists.
        database.execSQL(
            "INSERT INTO accounts(" + //$NON-NLS-1$
                "_id," + //$NON-NLS-1$
                "unique_id," + //$NON-NLS-1$
                "local_auth_id," + //$NON-NLS-1$
                "base_url," + //$NON-NLS-1$
                "instance_key," + //$NON-NLS-1$
                "email," + //$NON-NLS-1$
                "username," + //$NON-NLS-1$
                "display_name," + //$NON-NLS-1$
                "active," + //$NON-NLS-1$
                "profile_picture," + //$NON-NLS-1$
                "user_key," + //$NON-NLS-1$
                "is_current," + //$NON-NLS-1$
                "received_date," + //$NON-NLS-1$
                "groups," + //$NON-NLS-1$
                "instance_display_name," + //$NON-NLS-1$
                "analytics_enabled" + //$NON-NLS-1$
                ") SELECT " + //$NON-NLS-1$
                "_id," + //$NON-NLS-1$
                "unique_id," + //$NON-NLS-1$
                "local_auth_id," + //$NON-NLS-1$
                "base_url," + //$NON-NLS-1$
                "instance_key," + //$NON-NLS-1$
                "email," + //$NON-NLS-1$
                "username," + //$NON-NLS-1$
                "display_name," + //$NON-NLS-1$
                "active," + //$NON-NLS-1$
                "profile_picture," + //$NON-NLS-1$
                "user_key," + //$NON-NLS-1$
                "is_current," + //$NON-NLS-1$
                "received_date," + //$NON-NLS-1$
                "groups," + //$NON-NLS-1$
                "instance_display_name," + //$NON-NLS-1$
                "analytics_enabled" + //$NON-NLS-1$
                " FROM " + tempTable //$NON-NLS-1$
        )
        // Removes the old table and with it the cookie values.
        database.execSQL("DROP TABLE $tempTable") //$NON-NLS-1$
    }

    /**
     * Adds use_new_metadata_api in place, defaulting to 0. The 28/44 copy selects this column, so
     * this method must run before migrateDbAccountTableToUnixTime.
     */
    @JvmStatic
    @SuppressLint("SQLChecks")
    fun addUseNewMetadataApi(db: SQLiteDatabase) {
        db.execSQL("ALTER TABLE accounts ADD COLUMN use_new_metadata_api SHORT DEFAULT 0") //$NON-NLS-1$
    }

    /**
     * Rebuilds accounts into the 28/44 layout, turning received_date text into Unix seconds. _id
     * is not copied, so rows take whatever key the new table assigns.
     */
    @JvmStatic
    @SuppressLint("SQLChecks")
    fun migrateDbAccountTableToUnixTime(db: SQLiteDatabase) {
        db.execSQL(RENAME_DB_ACCOUNT_TABLE)
        db.execSQL(CREATE_CONFLUENCE_28_JIRA_44)
        // A received_date that strftime cannot parse yields NULL, and the cast keeps it NULL.
        db.execSQL(COPY_DATA_TO_DB_ACCOUNT_TABLE_28_44_SCHEMA)
        // Only after this drop is the accounts_TEMP name free for the next rebuild.
        db.execSQL(DROP_TEMP_DB_ACCOUNT_TABLE)
    }

    /**
     * Rebuilds accounts into the 29/45 layout. local_auth_id is not selected, so its values are
     * lost, and the proxy columns start as NULL. This expects the 28/44 layout as input.
     */
    @JvmStatic
    @SuppressLint("SQLChecks")
    fun addProxyAuthStringAndDropLocalAuthId(db: SQLiteDatabase) {
        db.execSQL(RENAME_DB_ACCOUNT_TABLE)
        // Both proxy columns are nullable, which lets the copy insert null for every existing row.
        db.execSQL(CREATE_CONFLUENCE_29_JIRA_45)
        // received_date is copied as is, because the 28/44 rebuild has already made it an integer.
        db.execSQL(COPY_DATA_TO_DB_ACCOUNT_TABLE_29_45_SCHEMA)
        db.execSQL(DROP_TEMP_DB_ACCOUNT_TABLE)
    }

    /** The CAST(strftime('%s', received_date) AS INT) converts the stored date to unix time */
    private const val COPY_DATA_TO_DB_ACCOUNT_TABLE_28_44_SCHEMA = "" +
        "\n        INSERT INTO accounts (" +
        "\n            unique_id," +
        "\n            local_auth_id," +
        "\n            base_url," +
        "\n            instance_key," +
        "\n            email," +
        "\n            username," +
        "\n            display_name," +
        "\n            active," +
        "\n            profile_picture," +
        "\n            user_key," +
        "\n            is_current," +
        "\n            received_date," +
        "\n            groups," +
        "\n            instance_display_name," +
        "\n            analytics_enabled," +
        "\n            use_new_metadata_api\n" +
        "        )" +
        "\n        SELECT" +
        "\n            unique_id," +
        "\n            local_auth_id," +
        "\n            base_url," +
        "\n            instance_key," +
        "\n            email," +
        "\n            username," +
        "\n            display_name," +
        "\n            active," +
        "\n            profile_picture," +
        "\n            user_key," +
        "\n            is_current," +
        "\n            CAST(strftime('%s', received_date) AS INT)," +
        "\n            groups," +
        "\n            instance_display_name," +
        "\n            analytics_enabled," +
        "\n            use_new_metadata_api" +
        "\n        FROM $DB_ACCOUNT_TEMP_TABLE\n    "

    /** The ProxyAuthString and Realm Columns do not exist on 28, and thus will be null */
    private const val COPY_DATA_TO_DB_ACCOUNT_TABLE_29_45_SCHEMA = "" +
        "\n        INSERT INTO accounts (" +
        "\n            unique_id," +
        "\n            proxy_auth_string," +
        "\n            proxy_auth_realm," +
        "\n            base_url," +
        "\n            instance_key," +
        "\n            email," +
        "\n            username," +
        "\n            display_name," +
        "\n            active," +
        "\n            profile_picture," +
        "\n            user_key," +
        "\n            is_current," +
        "\n            received_date," +
        "\n            groups," +
        "\n            instance_display_name," +
        "\n            analytics_enabled," +
        "\n            use_new_metadata_api\n" +
        "        )" +
        "\n        SELECT" +
        "\n            unique_id," +
        "\n            null," +
        "\n            null," +
        "\n            base_url," +
        "\n            instance_key," +
        "\n            email," +
        "\n            username," +
        "\n            display_name," +
        "\n            active," +
        "\n            profile_picture," +
        "\n            user_key," +
        "\n            is_current," +
        "\n            received_date," +
        "\n            groups," +
        "\n            instance_display_name," +
        "\n            analytics_enabled," +
        "\n            use_new_metadata_api" +
        "\n        FROM accounts_TEMP\n    "

    /**
     * Shared by both four-step rebuilds, which read from the temp table name spelled here.
     */
    private const val DROP_TEMP_DB_ACCOUNT_TABLE = "DROP TABLE accounts_TEMP"
    /**
     * Fails if accounts_TEMP already exists, for example after an earlier rebuild that stopped
     * before its drop.
     */
    private const val RENAME_DB_ACCOUNT_TABLE = "ALTER TABLE accounts RENAME TO accounts_TEMP"
}
