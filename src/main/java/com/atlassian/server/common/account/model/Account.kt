/*
 * Holds one signed-in account on one server instance (connection details, a User and several
 * flags) and moves it across Android Parcels. The parcel constructor and writeToParcel must handle
 * the same fields in the same order. ProxyAuth travels as two nullable strings, and uniqueId goes
 * last. Several user fields are copied out at construction, and expiredAt treats the account as
 * stale one day after receivedDateInUnixTimeInUtc.
 */
package com.atlassian.server.common.account.model

import android.os.Parcel
import android.os.Parcelable
import com.atlassian.android.common.model.utils.Expirable
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.util.concurrent.TimeUnit

class Account(
        val baseUrl: HttpUrl,
        val proxyAuth: ProxyAuth?,
        val instanceKey: String,
        var user: User,
        var currentAccount: Boolean,
        var receivedDateInUnixTimeInUtc: Long,
        var instanceDisplayName: String,
        var isAnalyticsEnabled: Boolean,
        var useNewMetadataAPI: Boolean) : Parcelable, Expirable, Comparable<Account> {

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side alone
     * shifts every later read. Each !! throws NullPointerException where the parcel holds null.
     */
    constructor(parcel: Parcel) : this(
            baseUrl = parcel.readString()!!.toHttpUrl(),
            proxyAuth = ProxyAuth.createFrom(parcel),
            instanceKey = parcel.readString()!!,
            user = parcel.readParcelable(User::class.java.classLoader)!!,
            currentAccount = parcel.readByte() != 0.toByte(),
            receivedDateInUnixTimeInUtc = parcel.readLong(),
            instanceDisplayName = parcel.readString()!!,
            isAnalyticsEnabled = parcel.readByte() != 0.toByte(),
            useNewMetadataAPI = parcel.readByte() != 0.toByte()
    ) {
        // Runs after the property initializers, so the uniqueId built from user.key and
        // instanceKey is replaced by the value stored in the parcel.
        uniqueId = parcel.readString()!!
    }

    companion object CREATOR : Parcelable.Creator<Account> {

        override fun createFromParcel(parcel: Parcel): Account {
            return Account(parcel)
        }

        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }

        /**
         * One day is 86400 seconds, and this is compared directly with the timestamps, so they
         * must also be in seconds.
         */
        private val EXPIRATION_TIMEOUT_IN_SECONDS = TimeUnit.DAYS.toSeconds(1)
    }

    // Combines the user key and the instance key
    var uniqueId: String = user.key + "\$" + instanceKey
    /**
     * These copies use !!, so construction throws when the user lacks a key, username, email, name
     * or profile picture. They are set once and do not follow later reassignment of user.
     */
    val userKey: String = user.key!!
    val username: String = user.username!!
    val email: String = user.emailAddress!!
    val userDisplayName: String = user.name!!
    val profilePicture: String = user.profilePicture!!
    val isUserActive: Boolean = user.isActive
    val groups: MutableList<UserGroup>? = user.groups

    /**
     * Expired only when strictly more than a day has passed: received at 1000 and checked at 87400
     * gives 86400, which is not expired; at 87401 it is expired.
     */
    override fun expiredAt(unixTimeInUtc: Long): Boolean {
        return unixTimeInUtc - receivedDateInUnixTimeInUtc > EXPIRATION_TIMEOUT_IN_SECONDS
    }

    /**
     * Orders by uniqueId alone, so accounts sharing user key and instance key compare as 0 even
     * when other fields differ.
     */
    override fun compareTo(other: Account): Int {
        return uniqueId.compareTo(other.uniqueId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseUrl.toString())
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

    data class ProxyAuth(val authenticationString: String, val realm: String) {

        companion object {
            /**
             * Reads the authentication string, then the realm, the order writeTo uses.
             */
            fun createFrom(parcel: Parcel): ProxyAuth? = createFrom(parcel.readString(), parcel.readString())

            /**
             * A null ProxyAuth is written as two null strings, which createFrom turns back into
             * null.
             */
            fun writeTo(proxyAuth: ProxyAuth?, parcel: Parcel) {
                parcel.writeString(proxyAuth?.authenticationString)
                parcel.writeString(proxyAuth?.realm)
            }

            @JvmStatic
            fun createFrom(authenticationString: String?, realm: String?): ProxyAuth? = when {
                authenticationString != null && realm != null -> ProxyAuth(authenticationString, realm)
                else -> null
            }
        }
    }

    /**
     * Compares the properties copied from user too. ProxyAuth is compared part by part, so a null
     * proxy matches only another null proxy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (javaClass != other?.javaClass) return false

        other as Account

        if (baseUrl != other.baseUrl
                || proxyAuth?.authenticationString != other.proxyAuth?.authenticationString
                || proxyAuth?.realm != other.proxyAuth?.realm
                || instanceKey != other.instanceKey) return false
        if (user != other.user) return false
        if (currentAccount != other.currentAccount) return false
        if (receivedDateInUnixTimeInUtc != other.receivedDateInUnixTimeInUtc) return false
        if (instanceDisplayName != other.instanceDisplayName) return false
        if (isAnalyticsEnabled != other.isAnalyticsEnabled) return false
        if (useNewMetadataAPI != other.useNewMetadataAPI) return false
        if (uniqueId != other.uniqueId) return false
        if (userKey != other.userKey) return false
        if (username != other.username) return false
        if (email != other.email) return false
        if (userDisplayName != other.userDisplayName) return false
        if (profilePicture != other.profilePicture) return false
        if (isUserActive != other.isUserActive) return false
        if (groups != other.groups) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the multiply-by-31 step and uses 0 for null parts, so
     * equal accounts hash equally.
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
}
