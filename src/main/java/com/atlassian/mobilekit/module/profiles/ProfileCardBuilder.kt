/*
 * Collects a profile id and a strategy that pairs an action listener with a fetcher factory, then
 * builds a ProfileCard from them. Instances come only from withConfig, which wraps both in a
 * ReferenceStrategy, and withProfile must be called before build.
 */
package com.atlassian.mobilekit.module.profiles

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.atlassian.mobilekit.module.profiles.model.OnProfileActionClickListener
import com.atlassian.mobilekit.module.profiles.model.ProfileFetcherFactory

open class ProfileCardBuilder private constructor(private val strategy: ActionDispatchStrategy) {

    interface ActionDispatchStrategy : Parcelable {
        fun getListenerForDispatch(host: Fragment): OnProfileActionClickListener
        fun getProfileFetcherFactory(host: Fragment): ProfileFetcherFactory?
    }

    private var profileId: String? = null
    private var primaryButtonRes = 0
    private var secondaryButtonRes = 0

    companion object {
        fun withConfig(listener: OnProfileActionClickListener?, factory: ProfileFetcherFactory): ProfileCardBuilder =
            ProfileCardBuilder(ReferenceStrategy(listener, factory))
    }

    fun withProfile(profileId: String): ProfileCardBuilder {
        this.profileId = profileId
        return this
    }

    open fun build(): ProfileCard {
        // Null and empty ids both fail here, so the non-null assertion below cannot throw.
        if (profileId.isNullOrEmpty()) {
            throw IllegalArgumentException("profile id should be specified")
        }
        return ProfileCard.newInstance(profileId!!, strategy, primaryButtonRes, secondaryButtonRes)
    }
}
