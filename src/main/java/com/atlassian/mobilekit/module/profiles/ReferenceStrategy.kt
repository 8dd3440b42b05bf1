/*
 * Holds an action listener and a fetcher factory by direct reference and gives them to the profile
 * card on request, acting as its own no-op listener when none was given. Parceling writes nothing,
 * so a strategy restored from a parcel has neither: dispatch then reaches the no-op listener, and
 * getProfileFetcherFactory returns null.
 */
package com.atlassian.mobilekit.module.profiles

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.atlassian.mobilekit.module.directory.model.Profile
import com.atlassian.mobilekit.module.profiles.model.OnProfileActionClickListener
import com.atlassian.mobilekit.module.profiles.model.ProfileFetcherFactory

class ReferenceStrategy(
    private val listener: OnProfileActionClickListener?,
    private val factory: ProfileFetcherFactory?
) : ProfileCardBuilder.ActionDispatchStrategy, OnProfileActionClickListener {

    override fun getListenerForDispatch(host: Fragment): OnProfileActionClickListener =
        listener ?: this

    override fun getProfileFetcherFactory(host: Fragment): ProfileFetcherFactory? =
        factory

    override fun onProfileActionClicked(@IdRes actionResId: Int, profile: Profile?) {
        // No-op; used as the dispatch listener when no listener was given
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        //Do nothing
    }

    companion object CREATOR : Parcelable.Creator<ReferenceStrategy> {
        override fun createFromParcel(parcel: Parcel): ReferenceStrategy {
            return ReferenceStrategy(null, null)
        }

        override fun newArray(size: Int): Array<ReferenceStrategy?> {
            // Negative sizes are clamped, giving an empty array.
            return arrayOfNulls(size.coerceAtLeast(0))
        }
    }
}
