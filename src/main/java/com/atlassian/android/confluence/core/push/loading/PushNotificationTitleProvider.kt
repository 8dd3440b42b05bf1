/*
 * Builds the text shown in a push notification. getMessage picks a localized string template by
 * the notification's category and fills it with the actor's name, the page title and, for some
 * categories, the space name or the share group. getDescription then appends a comment message or,
 * if there is none, a share message after ": ". Categories with no branch are logged as
 * unexpected, and they get a generic template that only uses the page title. The object holds no
 * state besides its log tag, so calls are independent of each other.
 */
package com.atlassian.android.confluence.core.push.loading

import android.content.Context
import com.atlassian.android.confluence.core.model.model.notification.Notification
import com.atlassian.android.confluence.core.model.model.notification.NotificationCategory
import com.atlassian.confluence.server.R
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

object PushNotificationTitleProvider {
    private val TAG = PushNotificationTitleProvider::class.java.simpleName

    /**
     * A comment takes precedence over a share message. When commentMessage is non-empty the method
     * returns at once, so shareMessage is never added. For example, a template result "Ann
     * commented on Plan" with comment "Looks good" gives "Ann commented on Plan: Looks good".
     */
    fun getDescription(context: Context, notification: Notification): String {
        var message = getMessage(context, notification)

        notification.commentMessage?.let {
            if (it.isNotEmpty()) {
                return message + ": ${notification.commentMessage}"
            }
        }

        // This is only reached when the comment is null or empty. A null or empty share message
        // leaves the template text unchanged.
        notification.shareMessage?.let {
            if (it.isNotEmpty()) {
                message += ": ${notification.shareMessage}"
            }
        }

        return message
    }

    private fun getMessage(
        context: Context,
        notification: Notification
    ): String {
        // All four values are read before the category is known, although each template uses only
        // some of them. The group is used only for SHARE_GROUP, and the space only for the create
        // and edit categories.
        val pageTitle = notification.page.title
        val spaceName = notification.space.name
        val userName = notification.by.name
        val groupName = notification.shareGroup

        // The order of the arguments passed to getString must match the placeholders of each
        // string resource. Swapping them would put the user name where the title belongs.
        return when (notification.category) {
            NotificationCategory.SHARE -> {
                context.getString(R.string.push_notification_share_title, userName, pageTitle)
            }
            // A group share adds the group name as a third argument after the user and the page.
            NotificationCategory.SHARE_GROUP -> {
                context.getString(
                    R.string.push_notification_share_group_title,
                    userName,
                    pageTitle,
                    groupName
                )
            }
            // Creating and editing pages or blog posts add the space name as a third argument.
            NotificationCategory.CREATE_PAGE -> {
                context.getString(
                    R.string.push_notification_create_page_title,
                    userName,
                    pageTitle,
                    spaceName
                )
            }
            NotificationCategory.CREATE_BLOGPOST -> {
                context.getString(
                    R.string.push_notification_create_blogpost_title,
                    userName,
                    pageTitle,
                    spaceName
                )
            }
            NotificationCategory.EDIT_PAGE -> {
                context.getString(
                    R.string.push_notification_edit_page_title,
                    userName,
                    pageTitle,
                    spaceName
                )
            }
            NotificationCategory.EDIT_BLOGPOST -> {
                context.getString(
                    R.string.push_notification_edit_blogpost_title,
                    userName,
                    pageTitle,
                    spaceName
                )
            }
            // Mentions, comments, task assignment and likes fill only the user name and the page
            // title.
            NotificationCategory.MENTION_COMMENT -> {
                context.getString(
                    R.string.push_notification_mention_comment_title,
                    userName,
                    pageTitle
                )
            }
            NotificationCategory.MENTION_PAGE -> {
                context.getString(R.string.push_notification_mention_page_title, userName, pageTitle)
            }
            NotificationCategory.MENTION_BLOGPOST -> {
                context.getString(
                    R.string.push_notification_mention_blogpost_title,
                    userName,
                    pageTitle
                )
            }
            NotificationCategory.COMMENT -> {
                context.getString(R.string.push_notification_comment_title, userName, pageTitle)
            }
            NotificationCategory.COMMENT_REPLY -> {
                context.getString(
                    R.string.push_notification_comment_reply_title,
                    userName,
                    pageTitle
                )
            }
            NotificationCategory.COMMENT_CONTENT_CREATOR -> {
                context.getString(
                    R.string.push_notification_comment_creator_title,
                    userName,
                    pageTitle
                )
            }
            NotificationCategory.TASK_ASSIGN -> {
                context.getString(
                    R.string.push_notification_task_assign_title,
                    userName,
                    pageTitle
                )
            }
            NotificationCategory.LIKE_COMMENT -> {
                context.getString(
                    R.string.push_notification_like_comment_title,
                    userName,
                    pageTitle
                )
            }
            NotificationCategory.LIKE_PAGE -> {
                context.getString(R.string.push_notification_like_page_title, userName, pageTitle)
            }
            NotificationCategory.LIKE_BLOGPOST -> {
                context.getString(
                    R.string.push_notification_like_blogpost_title,
                    userName,
                    pageTitle
                )
            }
            else -> {
                // The wtf call logs a new Throwable as an unexpected condition but does not throw,
                // so the caller still gets text.
                Sawyer.safe.wtf(
                    TAG,
                    Throwable("Unknown notification category"),
                    "Unknown notification category"
                )
                // The fallback drops the user and the space and formats only the page title.
                context.getString(R.string.push_notification_category_unknown_title, pageTitle)
            }
        }
    }
}
