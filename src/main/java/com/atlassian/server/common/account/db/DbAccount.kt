/*
 * Holds one row of the accounts table as an immutable value and converts it to ContentValues for
 * inserts and updates, using the column-name constants in the companion object. write() maps each
 * property to its column, storing the flags through ContentValues' Boolean overload and the
 * received date as a Long. equals and hashCode both cover every constructor property, so two
 * instances built from the same row are equal and behave as one key in hash-based collections.
 */
package com.atlassian.server.common.account.db

import android.content.ContentValues
import android.provider.BaseColumns

import com.atlassian.android.common.db.utils.Writeable

import java.util.Objects

class DbAccount(
        val uniqueId: String,
        val proxyAuthenticationString: String?,
        val proxyAuthRealm: String?,
        val baseUrl: String,
        val instanceKey: String,
        val email: String,
        val userName: String,
        val displayName: String,
        val isActive: Boolean,
        val profilePicture: String,
        val userKey: String,
        val isCurrent: Boolean,
        val receivedDateInUnixTimeInUtc: Long,
        val groups: String,
        val instanceDisplayName: String,
        val isAnalyticsEnabled: Boolean,
        val useNewMetadataApi: Boolean) : Writeable {

    /**
     * The nullable proxy fields are put even when null, so the column is written as SQL NULL
     * rather than left out of the values.
     */
    override fun write(): ContentValues {

        // The capacity is only a sizing hint for the underlying map, not a limit on how many
        // columns can be put.
        return ContentValues(FIELD_COUNT).apply {
            put(UNIQUE_ID, uniqueId)
            put(PROXY_AUTH_STRING, proxyAuthenticationString)
            put(PROXY_AUTH_REALM, proxyAuthRealm)
            put(BASE_URL, baseUrl)
            put(INSTANCE_KEY, instanceKey)
            put(EMAIL, email)
            put(USERNAME, userName)
            put(DISPLAY_NAME, displayName)
            // SQLite has no boolean type, so these flags are bound as the integers 1 and 0, and
            // anything reading the row must treat them that way.
            put(ACTIVE, isActive)
            put(PROFILE_PICTURE, profilePicture)
            put(USER_KEY, userKey)
            put(CURRENT, isCurrent)
            put(RECEIVED_DATE, receivedDateInUnixTimeInUtc)
            put(GROUPS, groups)
            put(INSTANCE_DISPLAY_NAME, instanceDisplayName)
            put(ANALYTICS_ENABLED, isAnalyticsEnabled)
            put(USE_NEW_METADATA_API, useNewMetadataApi)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class; because DbAccount is final, this behaves like an
        // is-check.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as DbAccount
        // Kotlin == on the nullable strings treats two nulls as equal, so accounts without proxy
        // settings still compare by their other fields.
        return this.uniqueId == that.uniqueId &&
                this.proxyAuthenticationString == that.proxyAuthenticationString &&
                this.proxyAuthRealm == that.proxyAuthRealm &&
                this.baseUrl == that.baseUrl &&
                this.instanceKey == that.instanceKey &&
                this.email == that.email &&
                this.userName == that.userName &&
                this.displayName == that.displayName &&
                this.isActive == that.isActive &&
                this.profilePicture == that.profilePicture &&
                this.userKey == that.userKey &&
                this.isCurrent == that.isCurrent &&
                this.receivedDateInUnixTimeInUtc == that.receivedDateInUnixTimeInUtc &&
                this.groups == that.groups &&
                this.instanceDisplayName == that.instanceDisplayName &&
                this.isAnalyticsEnabled == that.isAnalyticsEnabled &&
                this.useNewMetadataApi == that.useNewMetadataApi

    }

    override fun hashCode(): Int {
        // Hashes the same properties that equals compares, which keeps equal instances on equal
        // hash codes.
        return Objects.hash(uniqueId,
                proxyAuthenticationString, proxyAuthRealm, baseUrl, instanceKey, email, userName, displayName, isActive,
                profilePicture, userKey, isCurrent, receivedDateInUnixTimeInUtc, groups, instanceDisplayName, isAnalyticsEnabled, useNewMetadataApi)
    }

    companion object {
        /**
         * Initial capacity passed to ContentValues in write().
         */
        private const val FIELD_COUNT: Int = 16

        const val TABLE: String = "accounts"
        /**
         * Android's standard _id column name; write() does not put this column.
         */
        const val ID: String = BaseColumns._ID

        const val UNIQUE_ID: String = "unique_id"

        /**
         * Proxy authentication string
         */
        const val PROXY_AUTH_STRING: String = "proxy_auth_string"

        /**
         * Proxy authentication realm
         */
        const val PROXY_AUTH_REALM: String = "proxy_auth_realm"

        /**
         * Instance URL
         */
        const val BASE_URL: String = "base_url"
        const val INSTANCE_KEY: String = "instance_key"

        const val INSTANCE_DISPLAY_NAME: String = "instance_display_name"
        const val EMAIL: String = "email"
        const val USERNAME: String =  "username"
        const val DISPLAY_NAME: String = "display_name"
        const val ACTIVE: String = "active"
        const val PROFILE_PICTURE: String = "profile_picture"
        const val USER_KEY: String = "user_key"

        /**
         * Flag indicating whether this is the current account
         */
        const val CURRENT: String = "is_current"
        const val RECEIVED_DATE: String = "received_date"
        const val INDEX: String = "account_index"
        const val GROUPS: String = "groups"
        const val ANALYTICS_ENABLED: String = "analytics_enabled"
        const val USE_NEW_METADATA_API: String = "use_new_metadata_api"
    }
}
