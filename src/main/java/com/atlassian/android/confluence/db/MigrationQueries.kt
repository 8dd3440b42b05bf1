/*
 * Builds raw SQL strings that change the accounts table. The version-24 change runs in a fixed
 * order: rename accounts to accounts_old, create the new accounts table, copy rows across, then
 * drop accounts_old. Each step needs the one before it, because the copy reads from accounts_old
 * and writes into the new table. The other functions add columns in place with ALTER TABLE.
 */
package com.atlassian.android.confluence.db

import com.atlassian.android.common.db.utils.SchemaHelper

//region -------------------------------- Account DB update queries --------------------------------
fun accountCreateNewTable24(): String = SchemaHelper("accounts")
    .autoPrimary()
    .textColumn("unique_id").unique()
    .textColumn("local_auth_id")
    .textColumn("rest_uri")
    .textColumn("instance_key")
    .textColumn("cookie")
    .textColumn("email")
    .textColumn("username")
    .textColumn("display_name")
    .boolColumn("active")
    .textColumn("profile_picture")
    .textColumn("user_key")
    .boolColumn("is_current")
    .textColumn("received_date")
    .textColumn("groups")
    .textColumn("instance_display_name")
    .boolColumn("analytics_enabled")
    .build()

/**
 * Copies every row from accounts_old and keeps _id. local_auth_id, groups and
 * instance_display_name get empty strings, and analytics_enabled takes the old supports_analytics
 * value. Columns are matched by position, so both lists must keep the same length and order.
 */
fun accountInsertNewData() = "INSERT INTO accounts " +
    "(_id ," +
    "unique_id ," +
    "local_auth_id ," +
    "rest_uri ," +
    "instance_key ," +
    "cookie ," +
    "email ," +
    "username ," +
    "display_name ," +
    "active ," +
    "profile_picture ," +
    "user_key ," +
    "is_current ," +
    "received_date ," +
    "groups ," +
    "instance_display_name ," +
    "analytics_enabled) " +
    "SELECT _id, " +
    "unique_id, " +
    "'', " +
    "rest_uri ," +
    "instance_key ," +
    "cookie ," +
    "email ," +
    "username ," +
    "display_name ," +
    "active ," +
    "profile_picture ," +
    "user_key ," +
    "is_current ," +
    "received_date ," +
    "'', '', " +
    "supports_analytics FROM accounts_old;"

/**
 * Must run before accountCreateNewTable24, since the new table takes the name accounts.
 */
fun accountRenameOldTable() = "ALTER TABLE accounts " +
    "RENAME TO accounts_old;"

/**
 * Run only after accountInsertNewData, or the old rows are lost.
 */
fun accountDropOldTable() = "DROP TABLE accounts_old;"
//endregion

fun updateAddPush() =
    "ALTER TABLE accounts ADD COLUMN supports_push SHORT DEFAULT 0;"

/**
 * This is the column that accountInsertNewData later reads into analytics_enabled.
 */
fun updateAddSupportAnalytics() =
    "ALTER TABLE accounts ADD COLUMN supports_analytics SHORT DEFAULT 0;"
