/*
 * A named user group that parcels as its single name string.
 */
package com.atlassian.server.common.account.model

import android.os.Parcel
import android.os.Parcelable

data class UserGroup(var name: String) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserGroup> = Creator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    class Creator : Parcelable.Creator<UserGroup> {
        /**
         * !! throws if the parcel holds null here; writeToParcel writes the non-null name.
         */
        override fun createFromParcel(source: Parcel) = UserGroup(source.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<UserGroup>(size)
    }
}
