/*
 * Renders one notification inside a grouped notification cell as a clickable horizontal row. The
 * row shows a formatted title and the actor's circular avatar. The constructor sets up the layout,
 * injects the profile picture provider and binds straight away, so the row is filled before it is
 * attached. While the view is attached to a window, each click becomes an
 * IndividualNotificationOpen on the public clicks relay.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.view

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.atlassian.android.common.app.utils.SystemUtils
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.databinding.ViewNotificationGroupElementBinding
import com.atlassian.android.confluence.core.model.model.notification.Notification
import com.atlassian.android.confluence.core.model.model.notification.NotificationCategory
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider
import com.atlassian.android.confluence.core.ui.home.content.notification.group.IndividualNotificationOpen
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationOpenEvent
import com.atlassian.android.confluence.core.util.StringUtils
import com.atlassian.confluence.server.R
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxrelay.PublishRelay
import javax.inject.Inject

class NotificationGroupElementView(
    context: Context,
    private val notification: Notification
) : LinearLayout(context) {

    private val TAG = StringUtils.trimTag(NotificationGroupElementView::class.java.simpleName)
    /**
     * Public stream of open events. A PublishRelay never completes or errors, so subscribers
     * receive only the clicks made after they subscribe.
     */
    val clicks: PublishRelay<NotificationOpenEvent> = PublishRelay.create()

    /**
     * Set by the account component in init. If no component is found, the field stays
     * uninitialized, and reading it in bind throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var profilePictureProvider: ProfilePictureProvider

    private var binding: ViewNotificationGroupElementBinding

    init {
        // Bottom padding spaces the stacked elements within a bundle cell.
        setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.notification_bundle_cell_margin))
        orientation = HORIZONTAL
        // The two-argument inflate attaches the inflated layout to this view as its parent.
        binding = ViewNotificationGroupElementBinding.inflate(LayoutInflater.from(context), this)
        // Resolves the theme's selectable background attribute so taps show touch feedback.
        setBackgroundResource(SystemUtils.getAttribute(this.context,
                com.atlassian.server.auth.R.attr.selectableItemBackground))
        isClickable = true
        // Injection must come before bind(), which reads profilePictureProvider.
        ConfluenceApp.accountComponentFor(this.context)?.inject(this)
        bind()
    }

    fun bind() = with(binding) {
        // The title template may contain markup. getNotificationTitle HTML-escapes the user and
        // group names so they render as literal text.
        @Suppress("DEPRECATION")
        elementTitleTv.text = Html.fromHtml(getNotificationTitle(notification))
        elementUserIv.loadCircularImageFromUrl(
                profilePictureProvider.getProfilePictureUrl(notification.by.profilePicture))
    }

    /**
     * A new subscription is made on each attach and ended at detach by takeUntil, so reattaching
     * does not stack duplicate click emissions into the relay.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RxView.clicks(this).takeUntil(RxView.detaches(this))
                .map { IndividualNotificationOpen(notification) }
                .subscribe(clicks)
    }

    /**
     * Maps the category to a localized title template filled with the escaped user name;
     * SHARE_GROUP also takes the group name. Any category without a branch is logged and gets a
     * generic title.
     */
    private fun getNotificationTitle(notification: Notification): String {
        val user = TextUtils.htmlEncode(notification.by.name)
        // A null group stays null; only the SHARE_GROUP template uses it.
        val group = if (notification.shareGroup != null) TextUtils.htmlEncode(notification.shareGroup) else null
        return when (notification.category) {
            NotificationCategory.SHARE -> context.getString(R.string.notification_bundle_share_title, user)
            NotificationCategory.SHARE_GROUP -> context.getString(R.string.notification_bundle_share_group_title, user, group)
            NotificationCategory.CREATE_PAGE -> context.getString(R.string.notification_bundle_create_page_title, user)
            NotificationCategory.CREATE_BLOGPOST -> context.getString(R.string.notification_bundle_create_blogpost_title, user)
            NotificationCategory.EDIT_PAGE -> context.getString(R.string.notification_bundle_edit_page_title, user)
            NotificationCategory.EDIT_BLOGPOST -> context.getString(R.string.notification_bundle_edit_blogpost_title, user)
            NotificationCategory.MENTION_COMMENT -> context.getString(R.string.notification_bundle_mention_comment_title, user)
            NotificationCategory.MENTION_PAGE -> context.getString(R.string.notification_bundle_mention_page_title, user)
            NotificationCategory.MENTION_BLOGPOST -> context.getString(R.string.notification_bundle_mention_blogpost_title, user)
            NotificationCategory.COMMENT -> context.getString(R.string.notification_bundle_comment_title, user)
            NotificationCategory.COMMENT_REPLY -> context.getString(R.string.notification_bundle_comment_reply_title, user)
            NotificationCategory.COMMENT_CONTENT_CREATOR -> context.getString(R.string.notification_bundle_comment_creator_title, user)
            NotificationCategory.TASK_ASSIGN -> context.getString(R.string.notification_bundle_task_assign_title, user)
            NotificationCategory.LIKE_COMMENT -> context.getString(R.string.notification_bundle_like_comment_title, user)
            NotificationCategory.LIKE_PAGE -> context.getString(R.string.notification_bundle_like_page_title, user)
            NotificationCategory.LIKE_BLOGPOST -> context.getString(R.string.notification_bundle_like_blogpost_title, user)
            else -> {
                // Logs with a freshly created Throwable to capture a stack trace, then falls back
                // to a generic title instead of crashing.
                Sawyer.safe.wtf(TAG, Throwable("Unknown notification category"), "Unknown notification category")
                context.getString(R.string.notification_bundle_category_unknown_title)
            }
        }
    }
}
