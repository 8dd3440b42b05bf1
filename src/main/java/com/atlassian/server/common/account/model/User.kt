/*
 * Describes a server user and parcels it by hand. writeToParcel and Creator must agree on field
 * order, and groups sit behind a presence flag so that a null list and an empty list stay
 * distinct.
 */
package com.atlassian.server.common.account.model

import android.os.Parcel
import android.os.Parcelable

data class User(
        val emailAddress: String?,
        val username: String?,
        val name: String?,
        val isActive: Boolean,
        val profilePicture: String?,
        val key: String?,
        val groups: MutableList<UserGroup>?)
    : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<User> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emailAddress)
        parcel.writeString(username)
        parcel.writeString(name)
        // Stored as an int, 1 or 0; the reader treats any non-zero value as true.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeString(profilePicture)
        parcel.writeString(key)

        // Layout: flag 0 for null; otherwise flag 1, the count, then each group's own fields in
        // list order.
        if (groups == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(groups.size)
            groups.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    class Creator : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel) =
                User(
                        emailAddress = parcel.readString(),
                        username = parcel.readString(),
                        name = parcel.readString(),
                        isActive = parcel.readInt() != 0,
                        profilePicture = parcel.readString(),
                        key = parcel.readString(),
                        groups = parcel.let { in_ ->
                            if (in_.readInt() == 0) {
                                null
                            } else {
                                // The count fixes how many groups follow; for example, flag 1 and
                                // count 2 read two groups into a list of size 2, kept in written
                                // order.
                                val groupCount = in_.readInt()
                                val list = ArrayList<UserGroup>(groupCount)
                                (0 until groupCount).forEach { list.add(it, UserGroup.CREATOR.createFromParcel(in_)) }
                                list
                            }
                        }
                )

        override fun newArray(i: Int) =
                Array<User?>(i) { null }
    }
}
