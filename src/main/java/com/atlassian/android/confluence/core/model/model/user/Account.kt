/*
 * Holds one user's session on one instance: the instance details, optional proxy credentials, the
 * user record and some flags. The init block copies required user fields into read-only properties
 * and builds uniqueId from the user key and instance key. Accounts move between components as
 * Parcelables, so writeToParcel and the Parcel constructor must use the same field order; uniqueId
 * is written last and read back over the computed value. An account counts as expired one day
 * after receivedDateInUnixTimeInUtc, and accounts sort by uniqueId.
 */
package com.atlassian.android.confluence.core.model.model.user

import android.os.Parcel
import android.os.Parcelable
import com.atlassian.android.common.model.utils.Expirable
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.concurrent.TimeUnit

class Account(val baseUrl: HttpUrl,
              val proxyAuth: ProxyAuth?,
              val instanceKey: String,
              var user: User,
              val currentAccount: Boolean,
              var receivedDateInUnixTimeInUtc: Long,
              val instanceDisplayName: String,
              val isAnalyticsEnabled: Boolean,
              val useNewMetadataAPI: Boolean) : Parcelable, Expirable, Comparable<Account> {
    /**
     * Set in init, then overwritten in the Parcel constructor with the value that was written out.
     */
    var uniqueId: String
        private set
    val userKey: String
    val username: String
    val email: String
    val userDisplayName: String
    val profilePicture: String
    val isUserActive: Boolean
    val groups: List<UserGroup>?

    companion object CREATOR : Parcelable.Creator<Account> {
        // One day, which is 86400 seconds.
        private val EXPIRATION_TIMEOUT_IN_SECONDS = TimeUnit.DAYS.toSeconds(1)

        override fun createFromParcel(parcel: Parcel): Account {
            return Account(parcel)
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }
    }

    init {
        groups = this.user.groups
        // Each of these `!!` throws NullPointerException when the user lacks that field, so an
        // Account can't be built from an incomplete User; isActive is copied without a check.
        val existingUserKey = this.user.key!!
        userKey = existingUserKey
        val existingUsername = this.user.username!!
        username = existingUsername
        val existingEmail = this.user.emailAddress!!
        email = existingEmail
        val existingDisplayName = this.user.name!!
        userDisplayName = existingDisplayName
        val existingProfilePicture = this.user.profilePicture!!
        profilePicture = existingProfilePicture
        val existingUser = this.user.isActive
        isUserActive = existingUser

        // Identifies the user on a given instance.
        uniqueId = this.user.key +
                "$" +
                instanceKey
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, and booleans come back as bytes
     * where any nonzero byte means true. Delegating to the primary constructor runs init first,
     * which fills uniqueId; then the body replaces it.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!.toHttpUrl(),
            ProxyAuth.createFrom(parcel),
            parcel.readString()!!,
            parcel.readParcelable(User::class.java.classLoader)!!,
            parcel.readByte() != 0.toByte(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()) {
        // The last value in the parcel, matching the final write in writeToParcel.
        uniqueId = parcel.readString()!!
    }

    /**
     * Expired only when more than the timeout has passed. For example, with a received time of
     * 1000 seconds, a check at 87400 gives a difference of 86400, which is not greater, so the
     * account is still valid; a check at 87401 reports it expired.
     */
    override fun expiredAt(unixTimeInUtc: Long): Boolean {
        return unixTimeInUtc - receivedDateInUnixTimeInUtc > EXPIRATION_TIMEOUT_IN_SECONDS
    }

    /**
     * Ordering is by plain string order of uniqueId, so accounts sort by user key first and then
     * by instance key.
     */
    override fun compareTo(other: Account): Int {
        return uniqueId.compareTo(other.uniqueId)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseUrl.toString())
        // Writes two strings, null when there is no proxy, so reading them back gives a null
        // ProxyAuth.
        ProxyAuth.writeTo(proxyAuth, parcel)
        parcel.writeString(instanceKey)
        parcel.writeParcelable(user, flags)
        parcel.writeByte(if (currentAccount) 1 else 0)
        parcel.writeLong(receivedDateInUnixTimeInUtc)
        parcel.writeString(instanceDisplayName)
        parcel.writeByte(if (isAnalyticsEnabled) 1 else 0)
        parcel.writeByte(if (useNewMetadataAPI) 1 else 0)
        parcel.writeString(uniqueId)
    }

    /**
     * Proxy credentials are compared by their two fields, so two null proxies count as equal. The
     * derived user fields and uniqueId are compared along with the constructor values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val that = other as Account

        if (baseUrl != that.baseUrl) return false
        if (proxyAuth?.authenticationString != that.proxyAuth?.authenticationString) return false
        if (proxyAuth?.realm != that.proxyAuth?.realm) return false
        if (instanceKey != that.instanceKey) return false
        if (user != that.user) return false
        if (currentAccount != that.currentAccount) return false
        if (receivedDateInUnixTimeInUtc != that.receivedDateInUnixTimeInUtc) return false
        if (instanceDisplayName != that.instanceDisplayName) return false
        if (isAnalyticsEnabled != that.isAnalyticsEnabled) return false
        if (useNewMetadataAPI != that.useNewMetadataAPI) return false
        if (uniqueId != that.uniqueId) return false
        if (userKey != that.userKey) return false
        if (username != that.username) return false
        if (email != that.email) return false
        if (userDisplayName != that.userDisplayName) return false
        if (profilePicture != that.profilePicture) return false
        if (isUserActive != that.isUserActive) return false
        return groups == that.groups
    }

    /**
     * Hashes the same fields, in the same order, that equals compares; a field added to one must
     * be added to the other.
     */
    override fun hashCode(): Int {
        var result = baseUrl.hashCode()
        result = 31 * result + (proxyAuth?.authenticationString?.hashCode() ?: 0)
        result = 31 * result + (proxyAuth?.realm?.hashCode() ?: 0)
        result = 31 * result + instanceKey.hashCode()
        result = 31 * result + user.hashCode()
        result = 31 * result + currentAccount.hashCode()
        result = 31 * result + receivedDateInUnixTimeInUtc.hashCode()
        result = 31 * result + instanceDisplayName.hashCode()
        result = 31 * result + isAnalyticsEnabled.hashCode()
        result = 31 * result + useNewMetadataAPI.hashCode()
        result = 31 * result + uniqueId.hashCode()
        result = 31 * result + userKey.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + userDisplayName.hashCode()
        result = 31 * result + profilePicture.hashCode()
        result = 31 * result + isUserActive.hashCode()
        result = 31 * result + (groups?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Holds a pair of proxy credentials that is always complete; an incomplete pair is represented
     * as a null ProxyAuth instead.
     */
    class ProxyAuth(val authenticationString: String, val realm: String) {
        companion object {
            /**
             * A pair with only one value present is dropped and returns null.
             */
            fun createFrom(authenticationString: String?, realm: String?): ProxyAuth? {
                return if (authenticationString != null && realm != null) {
                    ProxyAuth(authenticationString, realm)
                } else {
                    null
                }
            }

            /**
             * Reads authenticationString first and then realm, the same order writeTo uses.
             */
            fun createFrom(parcel: Parcel): ProxyAuth? {
                return createFrom(parcel.readString(), parcel.readString())
            }

            fun writeTo(proxyAuth: ProxyAuth?, parcel: Parcel) {
                parcel.writeString(proxyAuth?.authenticationString)
                parcel.writeString(proxyAuth?.realm)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ProxyAuth) return false

            if (authenticationString != other.authenticationString) return false
            if (realm != other.realm) return false

            return true
        }

        override fun hashCode(): Int {
            var result = authenticationString.hashCode()
            result = 31 * result + realm.hashCode()
            return result
        }

        override fun toString(): String {
            return "ProxyAuth(authenticationString=$authenticationString, realm=$realm)"
        }
    }
}
