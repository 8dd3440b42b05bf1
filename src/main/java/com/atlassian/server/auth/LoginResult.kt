/*
 * Carries the outcome of a login between Android components as a Parcelable. It holds the session
 * cookie, optional proxy authentication values, the site URL and identity, and three flags.
 * writeToParcel and Creator.createFromParcel must list the fields in the same order, because
 * Parcel values are read back by position. Booleans travel as ints, written 1 or 0 and read as
 * true when nonzero.
 */
package com.atlassian.server.auth

import android.os.Parcel
import android.os.Parcelable

class LoginResult(
    val cookie: String,
    val proxyAuthenticationString: String?,
    val proxyAuthenticationRealm: String?,
    val baseUrl: String,
    val instanceKey: String,
    val instanceName: String,
    val skipInfo: Boolean,
    val isMdmInsance: Boolean,
    val isCredentialsWasEnteredByUser: Boolean
) : Parcelable {

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cookie)
        // Both proxy strings may be null. writeString records the null, and readString returns
        // null for these same positions.
        dest.writeString(proxyAuthenticationString)
        dest.writeString(proxyAuthenticationRealm)
        dest.writeString(baseUrl)
        dest.writeString(instanceKey)
        dest.writeString(instanceName)
        // For example, skipInfo = true writes 1, and the reader turns any nonzero int back into
        // true.
        dest.writeInt(if (skipInfo) 1 else 0)
        dest.writeInt(if (isMdmInsance) 1 else 0)
        dest.writeInt(if (isCredentialsWasEnteredByUser) 1 else 0)
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResult> = Creator()
    }

    class Creator : Parcelable.Creator<LoginResult> {

        /**
         * The !! on cookie, baseUrl, instanceKey and instanceName makes a null in those positions
         * throw NullPointerException instead of producing a result with a missing value.
         */
        override fun createFromParcel(source: Parcel) =
            LoginResult(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt() != 0,
                source.readInt() != 0,
                source.readInt() != 0
            )

        override fun newArray(size: Int): Array<LoginResult?> = arrayOfNulls(size)
    }
}
