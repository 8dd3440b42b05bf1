/*
 * Holds one policy entry (an id, a nested MAMPolicy and a list of association strings) and
 * converts it to and from an Android Parcel, always in the same order: id, then policy, then list.
 */
package com.atlassian.mobilekit.devicepolicydata.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class MAMPolicyInfo(val policyId: String, val policy: MAMPolicy, val policyAssociation: List<String>) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. A null id or list fails at the !!
     * assertions.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        MAMPolicy.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(policyId)
        // The policy is written inline with no class header, so the constructor reads it back
        // directly through MAMPolicy.CREATOR.
        policy.writeToParcel(parcel, flags)
        parcel.writeStringList(policyAssociation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MAMPolicyInfo> {
        override fun createFromParcel(parcel: Parcel): MAMPolicyInfo {
            return MAMPolicyInfo(parcel)
        }

        override fun newArray(size: Int): Array<MAMPolicyInfo?> {
            return arrayOfNulls(size)
        }
    }
}
