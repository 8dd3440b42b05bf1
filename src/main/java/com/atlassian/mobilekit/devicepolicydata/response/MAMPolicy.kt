/*
 * Holds one policy's restriction settings, reports whether they match the permissive defaults, and
 * parcels them. writeToParcel and createFromParcel share a fixed field order. Booleans are written
 * as 1 or 0 ints. Each nullable field is written as a presence flag, followed by its value only
 * when that value is present.
 */
package com.atlassian.mobilekit.devicepolicydata.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class MAMPolicy(
    val isScreenshotRestricted: Boolean = false,
    val clipboardRestrictions: Int = 0,
    val isDataExportRestricted: Boolean = false,
    val isLocalAuthRequired: Boolean = false,
    val isCompromisedDeviceRestricted: Boolean = false,
    val localAuthTimeout: Int? = null,
    val isDeviceEncryptionRequired: Boolean = false,
    val androidPlatformVersion: AndroidPlatformVersion? = null,
) : Parcelable {

    /**
     * The defaults give true, as with MAMPolicy(); localAuthTimeout is not checked, so
     * MAMPolicy(localAuthTimeout = 30) is still default.
     */
    val isDefault: Boolean
        get() = !isDataExportRestricted &&
            clipboardRestrictions == 0 &&
            !isLocalAuthRequired &&
            !isScreenshotRestricted &&
            !isCompromisedDeviceRestricted &&
            !isDeviceEncryptionRequired &&
            androidPlatformVersion == null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match the argument order in createFromParcel exactly, or every
     * later read is misaligned.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isScreenshotRestricted) 1 else 0)
        out.writeInt(clipboardRestrictions)
        out.writeInt(if (isDataExportRestricted) 1 else 0)
        out.writeInt(if (isLocalAuthRequired) 1 else 0)
        out.writeInt(if (isCompromisedDeviceRestricted) 1 else 0)
        // A null timeout writes only the 0 flag, so the reader must not read a value after it.
        if (localAuthTimeout != null) {
            out.writeInt(1)
            out.writeInt(localAuthTimeout)
        } else {
            out.writeInt(0)
        }
        out.writeInt(if (isDeviceEncryptionRequired) 1 else 0)
        // The nested version writes its own fields right after the flag, inside this policy's span
        // of the parcel.
        if (androidPlatformVersion != null) {
            out.writeInt(1)
            androidPlatformVersion.writeToParcel(out, flags)
        } else {
            out.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<MAMPolicy> {
        override fun createFromParcel(parcel: Parcel): MAMPolicy {
            // Named arguments are evaluated in source order, so the reads follow the written
            // layout; reordering these arguments would shift every later field.
            return MAMPolicy(
                isScreenshotRestricted = parcel.readInt() != 0,
                clipboardRestrictions = parcel.readInt(),
                isDataExportRestricted = parcel.readInt() != 0,
                isLocalAuthRequired = parcel.readInt() != 0,
                isCompromisedDeviceRestricted = parcel.readInt() != 0,
                localAuthTimeout = if (parcel.readInt() != 0) { parcel.readInt() } else { null },
                isDeviceEncryptionRequired = parcel.readInt() != 0,
                androidPlatformVersion = if (parcel.readInt() != 0) {
                    AndroidPlatformVersion.CREATOR.createFromParcel(parcel)
                } else {
                    null
                },
            )
        }

        override fun newArray(size: Int): Array<MAMPolicy?> {
            return arrayOfNulls(size)
        }
    }
}
