/*
 * Carries a user's profile fields and group list, and moves them through Android Parcels.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order, so the two must change together. The group list is written as a presence
 * flag, then a count, then each UserGroup inline.
 */
package com.atlassian.android.confluence.core.model.model.user

import android.os.Parcel
import android.os.Parcelable

data class User(
    val emailAddress: String?,
    val username: String?,
    val name: String?,
    val isActive: Boolean,
    val profilePicture: String?,
    val key: String?,
    val groups: MutableList<UserGroup>?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(emailAddress)
        out.writeString(username)
        out.writeString(name)
        // The Boolean is stored as an int, and createFromParcel reads any nonzero value back as
        // true.
        out.writeInt(if (isActive) 1 else 0)
        out.writeString(profilePicture)
        out.writeString(key)

        // A leading 0/1 marks whether the group list is present
        val listGroup = groups
        if (listGroup == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count comes before the items so the reader knows how many UserGroup entries
            // follow. An empty list writes 1 then 0, so it reads back as an empty list, not null.
            out.writeInt(listGroup.size)
            listGroup.forEach { item ->
                item.writeToParcel(out, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(source: Parcel): User {
            val email = source.readString()
            val userName = source.readString()
            val displayName = source.readString()
            val isActive = source.readInt() != 0
            val profilePicture = source.readString()
            val key = source.readString()
            // For example, flag 1 and len 2 lead to two UserGroup reads in a row, which use up
            // exactly what the forEach in writeToParcel wrote.
            val groups = if (source.readInt() != 0) {
                val len = source.readInt()
                MutableList(len, { _ ->
                    UserGroup.CREATOR.createFromParcel(source)
                })
            } else {
                null
            }

            return User(email, userName, displayName, isActive, profilePicture, key, groups)
        }

        override fun newArray(size: Int): Array<out User?> {
            return arrayOfNulls(size)
        }
    }
}
