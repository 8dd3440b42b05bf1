/*
 * Room entity for one row of the account table, keyed by unique_account_id; AccountDao flips
 * is_current when the signed-in account changes.
 */
package com.atlassian.android.confluence.db.room.account

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "account")
data class DbAccount(
    @PrimaryKey @ColumnInfo(name = "unique_account_id") val uniqueId: String,
    // Proxy
    @ColumnInfo(name = "proxy_authentication_string") val proxyAuthenticationString: String?,
    @ColumnInfo(name = "proxy_auth_realm") val proxyAuthRealm: String?,
    // Instance
    @ColumnInfo(name = "base_url") val baseUrl: String,
    @ColumnInfo(name = "instance_key") val instanceKey: String,
    @ColumnInfo(name = "email") val email: String,
    @ColumnInfo(name = "user_name") val userName: String,
    @ColumnInfo(name = "display_name") val displayName: String,
    @ColumnInfo(name = "is_active") val isActive: Boolean,
    @ColumnInfo(name = "profile_picture") val profilePicture: String,
    @ColumnInfo(name = "user_key") val userKey: String,
    @ColumnInfo(name = "is_current") val isCurrent: Boolean,
    @ColumnInfo(name = "received_date_in_unix_time_in_utc") val receivedDateInUnixTimeInUtc: Long,
    @ColumnInfo(name = "groups") val groups: String,
    @ColumnInfo(name = "instance_display_name") val instanceDisplayName: String,
    // Settings
    @ColumnInfo(name = "is_analytics_enabled") val isAnalyticsEnabled: Boolean,
    // Metadata
    @ColumnInfo(name = "use_new_metadata_api") val useNewMetadataApi: Boolean
)
