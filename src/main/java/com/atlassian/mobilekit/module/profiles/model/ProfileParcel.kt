/*
 * Wraps a Profile so it can pass through an Android Parcel, for example in an Intent or saved
 * state. The public constructor copies an existing Profile through a builder, and writeToParcel
 * writes sixteen fields in a fixed order. CREATOR rebuilds an instance with the private Parcel
 * constructor, which must read the same fields in exactly that order and with the same types.
 */
package com.atlassian.mobilekit.module.profiles.model

import android.os.Parcel
import android.os.Parcelable
import com.atlassian.mobilekit.module.directory.model.Presence
import com.atlassian.mobilekit.module.directory.model.Profile

/**
 * Parcelable implementation for [Profile]
 */
internal class ProfileParcel private constructor(profileParcelBuilder: ProfileParcelBuilder) : Profile(profileParcelBuilder), Parcelable {

    /**
     * Seeds the builder from the given profile, so the wrapper carries that profile's field
     * values.
     */
    constructor(profile: Profile) : this(ProfileParcelBuilder(profile))

    /**
     * Each read consumes the next value in write order: eleven strings, one long, the presence
     * label, the message, then two bytes. Reordering or adding a field here without the same
     * change in writeToParcel shifts every later value into the wrong field. A byte of 0 reads
     * back as false and any other value as true.
     */
    private constructor(parcel: Parcel) : this(
        ProfileParcelBuilder(
            id = parcel.readString(),
            fullName = parcel.readString()
        )
            .setNickname(parcel.readString())
            .setTitle(parcel.readString())
            .setEmail(parcel.readString())
            .setLocalTime(parcel.readString())
            .setLocation(parcel.readString())
            .setCompanyName(parcel.readString())
            .setDepartment(parcel.readString())
            .setPosition(parcel.readString())
            .setAvatarUrl(parcel.readString())
            .setLastActive(parcel.readLong())
            .setPresence(Presence.valueOfLabel(parcel.readString()))
            .setMessage(parcel.readString())
            .setBot(parcel.readByte().toInt() != 0)
            .setNotMentionable(parcel.readByte().toInt() != 0)
    )

    /**
     * A [Parcelable.writeToParcel] implementation.
     * @param dest A destination parcel.
     * @param flags Additional flags about how the object should be written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(fullName)
        dest.writeString(nickname)
        dest.writeString(title)
        dest.writeString(email)
        dest.writeString(localTime)
        dest.writeString(location)
        dest.writeString(companyName)
        dest.writeString(department)
        dest.writeString(position)
        dest.writeString(avatarUrl)
        dest.writeLong(lastActive)
        // A null presence is written as an empty string, so the reader always finds a string in
        // this slot; that string is turned back into a Presence by Presence.valueOfLabel.
        dest.writeString(presenceStatus?.label ?: "")
        dest.writeString(message)
        // Booleans go out as a single byte, 1 for true and 0 for false, which matches the nonzero
        // check on read.
        dest.writeByte((if (isBot) 1 else 0).toByte())
        dest.writeByte((if (isNotMentionable) 1 else 0).toByte())
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Builder whose setters return ProfileParcelBuilder rather than Profile.Builder, so the
     * chained calls in the Parcel constructor keep this type and the result can be passed to the
     * private ProfileParcel constructor. Each override casts what the superclass setter returns to
     * ProfileParcelBuilder.
     */
    private class ProfileParcelBuilder : Profile.Builder {
        constructor(profile: Profile) : super(profile)

        constructor(id: String?, fullName: String?) : super(id, fullName)

        override fun setNickname(nickname: String?): ProfileParcelBuilder =
            super.setNickname(nickname) as ProfileParcelBuilder

        override fun setEmail(email: String?): ProfileParcelBuilder =
            super.setEmail(email) as ProfileParcelBuilder

        override fun setLocalTime(localTime: String?): ProfileParcelBuilder =
            super.setLocalTime(localTime) as ProfileParcelBuilder

        override fun setTitle(title: String?): ProfileParcelBuilder =
            super.setTitle(title) as ProfileParcelBuilder

        override fun setLocation(location: String?): ProfileParcelBuilder =
            super.setLocation(location) as ProfileParcelBuilder

        override fun setCompanyName(companyName: String?): ProfileParcelBuilder =
            super.setCompanyName(companyName) as ProfileParcelBuilder

        override fun setDepartment(department: String?): ProfileParcelBuilder =
            super.setDepartment(department) as ProfileParcelBuilder

        override fun setPosition(position: String?): ProfileParcelBuilder =
            super.setPosition(position) as ProfileParcelBuilder

        override fun setAvatarUrl(avatarUrl: String?): ProfileParcelBuilder =
            super.setAvatarUrl(avatarUrl) as ProfileParcelBuilder

        override fun setLastActive(lastActive: Long): ProfileParcelBuilder =
            super.setLastActive(lastActive) as ProfileParcelBuilder

        override fun setPresence(presence: Presence?): ProfileParcelBuilder =
            super.setPresence(presence) as ProfileParcelBuilder

        override fun setMessage(message: String?): ProfileParcelBuilder =
            super.setMessage(message) as ProfileParcelBuilder

        override fun setBot(bot: Boolean): ProfileParcelBuilder =
            super.setBot(bot) as ProfileParcelBuilder

        override fun setNotMentionable(notMentionable: Boolean): ProfileParcelBuilder =
            super.setNotMentionable(notMentionable) as ProfileParcelBuilder

        /**
         * Builds a ProfileParcel rather than a plain Profile.
         */
        override fun build(): ProfileParcel = ProfileParcel(this)
    }

    /**
     * Android looks up a static field named CREATOR to unparcel this type; naming the companion
     * object CREATOR produces that field.
     */
    companion object CREATOR : Parcelable.Creator<ProfileParcel> {
        override fun createFromParcel(parcel: Parcel): ProfileParcel = ProfileParcel(parcel)

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ProfileParcel?> = arrayOfNulls(size)
    }
}
