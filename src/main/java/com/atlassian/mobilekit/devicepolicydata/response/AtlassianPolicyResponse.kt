/*
 * Merges several policies into one effective policy and parcels the whole response. Each derived
 * property folds over the policies list and keeps the strictest value: the smallest timeout, the
 * largest clipboard level or minimum OS, and any flag that is true. Parcelling writes policies
 * before workspaces, and reading must follow that same order.
 */
package com.atlassian.mobilekit.devicepolicydata.response

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.concurrent.TimeUnit
import kotlin.math.max

@Keep
data class AtlassianPolicyResponse(
    val policies: List<MAMPolicyInfo>,
    val workspaces: List<PolicyWorkspace>,
) : Parcelable {

    // Smallest non-negative timeout over all policies, in milliseconds
    val localAuthTimeoutValue: Long?
        get() {
            val v = policies.fold(Int.MAX_VALUE) { memo, i ->
                i.policy?.localAuthTimeout?.let {
                    // A value is kept only if it is non-negative and below the current minimum, so
                    // negative timeouts are skipped; for example, 300, -1, 60 folds to 60.
                    if (it in 0 until memo) {
                        it
                    } else {
                        memo
                    }
                } ?: memo
            }
            // Int.MAX_VALUE is the untouched seed, meaning no policy gave a usable timeout;
            // otherwise seconds become milliseconds, so 60 gives 60000.
            return if (v < Int.MAX_VALUE) {
                TimeUnit.SECONDS.toMillis(v.toLong())
            } else {
                null
            }
        }

    /**
     * The largest level wins; with no policies the Int.MIN_VALUE seed survives and, like any
     * negative result, becomes null.
     */
    val clipBoardRestriction: Int?
        get() = policies.fold(Int.MIN_VALUE) { memo, i -> max(memo, i.policy.clipboardRestrictions) }.takeIf { it >= 0 }

    /**
     * Each flag like this is true if any policy sets it, and false for an empty list.
     */
    val isDataExportRestricted: Boolean
        get() = policies.fold(false) { memo, i -> memo or i.policy.isDataExportRestricted }

    val isLocalAuthRequired: Boolean
        get() = policies.fold(false) { memo, i -> memo or i.policy.isLocalAuthRequired }

    val isScreenshotRestricted: Boolean
        get() = policies.fold(false) { memo, i -> memo or i.policy.isScreenshotRestricted }

    val isCompromisedDeviceRestricted: Boolean
        get() = policies.fold(false) { memo, i -> memo or i.policy.isCompromisedDeviceRestricted }

    val isDeviceEncryptionRequired: Boolean
        get() = policies.fold(false) { memo, i -> memo or i.policy.isDeviceEncryptionRequired }

    // Highest parseable minimum Android version over all policies
    val minOSRestriction: Int?
        get() = policies.fold(Int.MIN_VALUE) { memo, i ->
            i.policy.androidPlatformVersion?.min?.toIntOrNull()?.let { max(memo, it) } ?: memo
        }.takeIf { it >= 0 }

    /**
     * True for an empty list, since all holds vacuously.
     */
    val isDefault: Boolean get() = policies.all { it.policy.isDefault }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as its count followed by its items; createFromParcel reads that count
     * to know how many items follow.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(policies.size)
        policies.forEach { it.writeToParcel(out, flags) }
        out.writeInt(workspaces.size)
        workspaces.forEach { it.writeToParcel(out, flags) }
    }

    companion object CREATOR : Parcelable.Creator<AtlassianPolicyResponse> {
        override fun createFromParcel(parcel: Parcel): AtlassianPolicyResponse {
            // List(n) runs the builder n times in order, consuming items one after another, so
            // policies must be read before workspaces.
            val policies = List(parcel.readInt()) { MAMPolicyInfo.CREATOR.createFromParcel(parcel) }
            val workspaces = List(parcel.readInt()) { PolicyWorkspace.CREATOR.createFromParcel(parcel) }
            return AtlassianPolicyResponse(policies, workspaces)
        }

        override fun newArray(size: Int): Array<AtlassianPolicyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
