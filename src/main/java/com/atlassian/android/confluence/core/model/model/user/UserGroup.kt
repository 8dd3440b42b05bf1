/*
 * Wraps a single group name and writes it to a Parcel as one string. User writes these inline
 * inside its own parcel data.
 */
package com.atlassian.android.confluence.core.model.model.user

import android.os.Parcel
import android.os.Parcelable

data class UserGroup(
    private var name: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR: Parcelable.Creator<UserGroup> {
        override fun createFromParcel(source: Parcel): UserGroup {
            // The `!!` throws if the string read at this position is null.
            return UserGroup(source.readString()!!)
        }

        override fun newArray(size: Int): Array<out UserGroup?> {
            return arrayOfNulls(size)
        }
    }

}
