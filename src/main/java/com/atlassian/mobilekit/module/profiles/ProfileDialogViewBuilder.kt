/*
 * Builds the profile dialog view: it inflates a container layout, fills the header from the
 * profile, shows or hides two action buttons and lists profile details in a RecyclerView. The
 * detail rows are computed once at construction, so the profile must be passed in then. The button
 * setters only store fields that build reads, so they must be called before build. setOrientation
 * may run only after build, which assigns the RecyclerView it uses.
 */
package com.atlassian.mobilekit.module.profiles

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.module.atlaskit.components.AvatarView
import com.atlassian.mobilekit.module.directory.model.Presence
import com.atlassian.mobilekit.module.directory.model.Profile
import com.atlassian.mobilekit.module.profiles.model.icon
import com.atlassian.mobilekit.module.profiles.model.isValid
import com.atlassian.mobilekit.module.profiles.model.label

class ProfileDialogViewBuilder(
    private var profile: Profile?,
    private val inflater: LayoutInflater,
    private val container: ViewGroup
) {

    private var posBtnResId: Int = 0
    private var negBtnResId: Int = 0
    private var posClickListener: View.OnClickListener? = null
    private var negClickListener: View.OnClickListener? = null

    private lateinit var recyclerView: RecyclerView
    /**
     * Filled during construction, after the constructor properties are set: a presence row comes
     * first, then nickname, last active time and location, each only when non-empty.
     */
    private val profileItemList: List<ProfileItem> = buildItemList()

    fun positiveButton(
        @StringRes posBtnResId: Int,
        onClickListener: View.OnClickListener
    ): ProfileDialogViewBuilder {
        this.posBtnResId = posBtnResId
        posClickListener = onClickListener
        return this
    }

    fun negativeButton(
        @StringRes negBtnResId: Int,
        onClickListener: View.OnClickListener
    ): ProfileDialogViewBuilder {
        this.negBtnResId = negBtnResId
        negClickListener = onClickListener
        return this
    }

    /**
     * Clears the profile and listeners, but buttons already built keep the listeners that were set
     * on them, and the row list is not rebuilt.
     */
    internal fun destroy() {
        profile = null
        posClickListener = null
        negClickListener = null
    }

    fun build(attachToRoot: Boolean): View {
        val rootLayout = inflater.inflate(R.layout.mk_profile_dialog_container, container, attachToRoot)

        // Content goes into the root's dialogContainer frame, and this must happen before the
        // header, button and list views below can be found in the root.
        inflater.inflate(R.layout.profile_dialog_content, rootLayout.findViewById<FrameLayout>(R.id.dialogContainer))

        updateHeader(rootLayout)
        updatePosAction(rootLayout)
        updateNegAction(rootLayout)
        setupRecyclerView(rootLayout)

        return rootLayout
    }

    private fun updateHeader(dialogView: View) {
        dialogView.findViewById<AvatarView>(R.id.profileImage).setUserAvatar(profile?.avatarUrl)
        dialogView.findViewById<TextView>(R.id.profileTitle).text = profile?.fullName
        dialogView.findViewById<TextView>(R.id.profile_subtitle).text = profile?.position
    }

    private fun updatePosAction(dialogView: View) {
        dialogView.findViewById<AppCompatButton>(R.id.primaryAction).apply {
            // A resource id of 0 means no positive button was configured, so the button is hidden
            // and gets no listener.
            if (posBtnResId == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(posBtnResId)
                setOnClickListener(posClickListener)
            }
        }
    }

    private fun updateNegAction(dialogView: View) {
        dialogView.findViewById<AppCompatButton>(R.id.secondaryAction).apply {
            // Same rule as the positive button: 0 hides it.
            if (negBtnResId == 0) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                setText(negBtnResId)
                setOnClickListener(negClickListener)
            }
        }
    }

    private fun setupRecyclerView(dialogView: View) {
        recyclerView = dialogView.findViewById(R.id.profileDialogRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = ProfileItemListAdapter(inflater, profileItemList)
    }

    private fun buildItemList(): List<ProfileItem> = mutableListOf<ProfileItem>().apply {
        addPresenceIfVisible(this)
        addIfNotEmpty(this, profile?.nickname, R.drawable.ic_mk_profile_nickname)
        addIfNotEmpty(this, profile?.lastActiveString, R.drawable.ic_mk_profile_timezone)
        addIfNotEmpty(this, profile?.location, R.drawable.ic_mk_profile_location)
    }

    private fun addPresenceIfVisible(data: MutableList<ProfileItem>) {
        // A null profile or status falls back to UNKNOWN, and a row is added only when isValid
        // accepts the status. A non-empty status message replaces the status label as the row
        // text.
        val presenceStatus: Presence = profile?.presenceStatus ?: Presence.UNKNOWN
        if (presenceStatus.isValid()) {
            val context = inflater.context
            val present = profile?.message?.takeIf { it.isNotEmpty() }
                ?: presenceStatus.label(context)
            data.add(ProfileItem(presenceStatus.icon(), present))
        }
    }

    private fun addIfNotEmpty(data: MutableList<ProfileItem>, string: String?, @DrawableRes icon: Int) {
        if (!string.isNullOrEmpty()) {
            data.add(ProfileItem(icon, string))
        }
    }

    /**
     * recyclerView is lateinit and assigned in build, so calling this earlier throws. The height
     * is reset to wrap content first, so returning to portrait undoes an earlier reduction.
     */
    fun setOrientation(orientation: Int) {
        // In landscape, reduce the height of the recyclerview only when the list holds
        // more than 2 items and the screen is not tall enough.
        recyclerView.layoutParams.height = WRAP_CONTENT
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // heightPixels is the display height in the current orientation.
            val availableHeight = inflater.context.resources.displayMetrics.heightPixels
            val reducedHeight = getDimen(R.dimen.mk_profile_item_list_height_landscape)
            if (shouldReduceHeight(availableHeight, reducedHeight, profileItemList.size)) {
                recyclerView.layoutParams.height = reducedHeight
            }
        }
        recyclerView.invalidate()
    }

    @Dimension
    private fun getDimen(dimenId: Int): Int {
        // getDimension returns pixels as a float, and toInt drops the fraction.
        return inflater.context.resources.getDimension(dimenId).toInt()
    }

    /**
     * Example: with the dimension at 300 px, 4 rows on an 800 px tall screen are reduced because
     * 800 ≤ 900. With 2 rows, or on a 1000 px screen, the list keeps wrap content.
     */
    private fun shouldReduceHeight(availableHeight: Int, @Dimension reducedHeight: Int, itemCount: Int): Boolean =
        itemCount > 2 && availableHeight <= 3 * reducedHeight
}
