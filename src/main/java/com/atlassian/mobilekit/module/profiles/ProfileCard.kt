/*
 * Runs a dialog for one user, and all of its setup lives in the fragment arguments so it survives
 * recreation. When the view is created, the card is drawn at once without a profile, and so
 * without buttons. If no profile was restored, a load then starts on the fragment's lifecycle
 * scope. A successful result is stored and redrawn, but only into the frame that is still the
 * current view. The loaded profile is saved across recreation.
 */
package com.atlassian.mobilekit.module.profiles

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.atlassian.mobilekit.coroutines.DispatcherProvider
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.model.Result
import com.atlassian.mobilekit.module.directory.model.Profile
import com.atlassian.mobilekit.module.profiles.model.ProfileParcel
import com.atlassian.mobilekit.servicelocator.ContextSearch
import kotlinx.coroutines.launch

/**
 * The profile card dialog of one user: it loads the profile through the strategy's fetcher and
 * shows it with up to two action buttons, whose clicks go to the strategy's listener (buttons
 * the listener finds not visible for the profile are hidden). Start it with [startDisplay].
 */
class ProfileCard : AppCompatDialogFragment() {

    /**
     * Null until a load succeeds or saved state restores it; while it is null, every new view
     * starts another load.
     */
    private var profile: Profile? = null
    private var viewBuilder: ProfileDialogViewBuilder? = null
    /**
     * The frame of the current view, used as an identity token. A load that finishes after its
     * view was destroyed or replaced finds a different value here and does not draw.
     */
    private var content: FrameLayout? = null

    private val profileId: String get() = requireArguments().getString(ARG_PROFILE_ID).orEmpty()
    private val strategy: ProfileCardBuilder.ActionDispatchStrategy?
        get() = requireArguments().getParcelable(ARG_STRATEGY)
    private val primaryButtonRes: Int get() = requireArguments().getInt(ARG_PRIMARY_BUTTON)
    private val secondaryButtonRes: Int get() = requireArguments().getInt(ARG_SECONDARY_BUTTON)

    /**
     * Shows the card over [activity], once per profile.
     */
    fun startDisplay(activity: FragmentActivity) {
        // Uses one tag per profile id, so a second call for the same user does nothing while that
        // user's card is showing.
        val tag = TAG + profileId
        val manager = activity.supportFragmentManager
        // show commits a fragment transaction, which throws once the manager's state is saved, so
        // the call is skipped then.
        if (manager.findFragmentByTag(tag) == null && !manager.isStateSaved) {
            show(manager, tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        profile = savedInstanceState?.getParcelable<ProfileParcel>(STATE_PROFILE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        content = frame
        showProfile(inflater, frame)
        // A profile restored in onCreate is shown as it is and not loaded again.
        if (profile == null) loadProfile(inflater, frame)
        return frame
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply { setCanceledOnTouchOutside(true) }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The profile is wrapped in ProfileParcel to go in the bundle; nothing is saved while no
        // profile has loaded.
        profile?.let { outState.putParcelable(STATE_PROFILE, ProfileParcel(it)) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewBuilder?.setOrientation(newConfig.orientation)
    }

    override fun onDestroyView() {
        viewBuilder?.destroy()
        viewBuilder = null
        content = null
        super.onDestroyView()
    }

    private fun loadProfile(inflater: LayoutInflater, frame: FrameLayout) {
        // Without a strategy or a fetcher factory, nothing is loaded and the card stays without a
        // profile.
        val factory = strategy?.getProfileFetcherFactory(this) ?: return
        // Uses the dispatchers from the DI context when one is found, and otherwise a default
        // DispatcherProvider; the fetch runs on the io dispatcher.
        val dispatchers = ContextSearch.getDiContextAsOrNull(requireContext(), ProfileCardDependency::class.java)
            ?.provideDispatcherProvider() ?: DispatcherProvider()
        lifecycleScope.launch {
            when (val result = ProfileLoader(factory, profileId, dispatchers.io).load()) {
                is Result.Success -> {
                    profile = result.value
                    // The profile is kept even when the view is gone, so the next onCreateView
                    // shows it without loading again.
                    if (content === frame) showProfile(inflater, frame)
                }
                is Result.Error -> Sawyer.safe.w(TAG, result.exception, "Profile card could not load the profile")
            }
        }
    }

    /**
     * Rebuilds the whole card into the frame. Old views and the previous builder are dropped
     * first, so repeated calls do not stack content.
     */
    private fun showProfile(inflater: LayoutInflater, frame: FrameLayout) {
        frame.removeAllViews()
        viewBuilder?.destroy()
        val shown = profile
        val listener = strategy?.getListenerForDispatch(this)
        val builder = ProfileDialogViewBuilder(shown, inflater, frame)
        // A button needs a nonzero resource and a profile. With a null listener the visibility
        // check yields null, which is not false, so the button shows; only an explicit false hides
        // it.
        if (primaryButtonRes != 0 && shown != null && listener?.isActionVisible(primaryButtonRes, shown) != false) {
            // The click reports the action for the profile drawn now, then closes the card.
            builder.positiveButton(primaryButtonRes) { listener?.onProfileActionClicked(primaryButtonRes, shown); dismiss() }
        }
        if (secondaryButtonRes != 0 && shown != null && listener?.isActionVisible(secondaryButtonRes, shown) != false) {
            builder.negativeButton(secondaryButtonRes) { listener?.onProfileActionClicked(secondaryButtonRes, shown); dismiss() }
        }
        builder.build(attachToRoot = true)
        builder.setOrientation(resources.configuration.orientation)
        viewBuilder = builder
    }

    companion object {
        private const val TAG = "ProfileCard"
        private const val ARG_PROFILE_ID = "profileId"
        private const val ARG_STRATEGY = "strategy"
        private const val ARG_PRIMARY_BUTTON = "primaryButtonRes"
        private const val ARG_SECONDARY_BUTTON = "secondaryButtonRes"
        private const val STATE_PROFILE = "profile"

        /**
         * Packs everything the card needs into its arguments; pass 0 as a button resource to leave
         * that button out.
         */
        fun newInstance(
            profileId: String,
            strategy: ProfileCardBuilder.ActionDispatchStrategy,
            primaryButtonRes: Int,
            secondaryButtonRes: Int
        ): ProfileCard = ProfileCard().apply {
            arguments = Bundle().apply {
                putString(ARG_PROFILE_ID, profileId)
                putParcelable(ARG_STRATEGY, strategy)
                putInt(ARG_PRIMARY_BUTTON, primaryButtonRes)
                putInt(ARG_SECONDARY_BUTTON, secondaryButtonRes)
            }
        }
    }
}
