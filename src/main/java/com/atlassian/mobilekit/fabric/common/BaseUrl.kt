package com.atlassian.mobilekit.fabric.common

import android.os.Parcel
import android.os.Parcelable

class BaseUrl(private val gatewayUrl: String) : Parcelable {

    /**
     * This method determines whether or not the baseUrl ends with a slash and create
     * the correct endpoint for the API calls.
     * @param serviceName: Name of the service that will be append to the baseUrl
     * @return Endpoint url
     */
    fun createServiceBaseUrl(serviceName: String, trailingSlash: Boolean = true): String = StringBuilder(gatewayUrl).apply {
        enforceSlash()
        append(serviceName)
        if (trailingSlash) {
            enforceSlash()
        }
    }.toString()

    private fun StringBuilder.enforceSlash() = apply {
        // Requires a non-empty builder, since get(length - 1) throws when it is empty.
        if (get(length - 1) != '/') append("/")
    }

    /**
     * With an empty service name and no trailing flag, this is gatewayUrl with exactly one
     * trailing slash, e.g. "gw" -> "gw/".
     */
    override fun toString() = createServiceBaseUrl("", false)

    override fun describeContents() = 0

    /**
     * Equality uses the raw gatewayUrl, so "gw" and "gw/" are unequal although they print the
     * same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseUrl) return false
        if (gatewayUrl != other.gatewayUrl) return false
        return true
    }

    override fun hashCode() = gatewayUrl.hashCode()

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only gatewayUrl is written. Creator must read back exactly this one string.
        out.writeString(gatewayUrl)
    }

    class Creator : Parcelable.Creator<BaseUrl> {

        override fun createFromParcel(parcel: Parcel) = BaseUrl(parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<BaseUrl?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BaseUrl> = Creator()
    }
}
