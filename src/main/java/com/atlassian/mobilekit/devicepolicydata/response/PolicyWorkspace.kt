/*
 * Wraps one workspace id and carries it through a Parcel as a single string; CREATOR rebuilds it
 * with the Parcel constructor.
 */
package com.atlassian.mobilekit.devicepolicydata.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * A workspace the policies of a response apply to, by its id.
 */
@Keep
data class PolicyWorkspace(val id: String) : Parcelable {

    /**
     * A null id throws instead of building a partial object.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    /**
     * Must stay in step with the Parcel constructor, which reads exactly one string back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PolicyWorkspace> {
        override fun createFromParcel(parcel: Parcel): PolicyWorkspace {
            return PolicyWorkspace(parcel)
        }

        /**
         * The array holds nulls until filled, hence the nullable element type.
         */
        override fun newArray(size: Int): Array<PolicyWorkspace?> {
            return arrayOfNulls(size)
        }
    }
}
