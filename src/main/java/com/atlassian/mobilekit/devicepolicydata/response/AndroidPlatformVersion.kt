/*
 * Carries an optional minimum API level as text through a Parcel as one nullable string.
 */
package com.atlassian.mobilekit.devicepolicydata.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * The Android version range a policy allows; [min] is the lowest allowed API level, as text (it
 * is ignored when it is not a number).
 */
@Keep
data class AndroidPlatformVersion(val min: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must match createFromParcel, which reads back exactly this one string; a null min comes back
     * as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(min)
    }

    /**
     * Android finds the factory through this companion, named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<AndroidPlatformVersion> {
        override fun createFromParcel(parcel: Parcel): AndroidPlatformVersion {
            return AndroidPlatformVersion(min = parcel.readString())
        }

        override fun newArray(size: Int): Array<AndroidPlatformVersion?> {
            return arrayOfNulls(size)
        }
    }
}
