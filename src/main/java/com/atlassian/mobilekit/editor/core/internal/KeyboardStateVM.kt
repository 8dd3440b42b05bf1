/*
 * Holds the requested and actual keyboard visibility and lets them travel in a Parcel. Each flag
 * is written as the int 1 or 0 and read back in the same order.
 */
package com.atlassian.mobilekit.editor.core.internal

import android.os.Parcel
import android.os.Parcelable

class KeyboardStateVM {

    data class KeyboardState(
        val showKeyboard: Boolean = false,
        val keyboardVisible: Boolean = false
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Order matters: createFromParcel reads showKeyboard first, then keyboardVisible.
            parcel.writeInt(if (this.showKeyboard) 1 else 0)
            parcel.writeInt(if (this.keyboardVisible) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<KeyboardState> {
            override fun createFromParcel(parcel: Parcel): KeyboardState {
                // Any nonzero int reads as true, and the two reads run left to right, matching the
                // write order.
                return KeyboardState(parcel.readInt() != 0, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<KeyboardState?> {
                return arrayOfNulls(size)
            }
        }

    }
}
