/*
 * Holds a named toggle's active and enabled flags and carries them through a Parcel. It writes the
 * name and then each flag as 1 or 0, and reads them back in that same order.
 */
package com.atlassian.mobilekit.fabric.toolbar

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Toggle(
    val name: String,
    val active: Boolean = false,
    val enabled: Boolean = true
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(name)
            writeInt(if (active) 1 else 0)
            writeInt(if (enabled) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Toggle> {
        override fun createFromParcel(parcel: Parcel): Toggle =
            Toggle(
                name = parcel.readString()!!,
                active = parcel.readInt() != 0,
                enabled = parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<Toggle?> = arrayOfNulls(size)
    }
}
