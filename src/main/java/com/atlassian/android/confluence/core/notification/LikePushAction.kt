/*
 * Holds the notification id, retry flag and page id for a like action.
 */
package com.atlassian.android.confluence.core.notification

data class LikePushAction(
        override val notificationId: String,
        override val retry: Boolean,
        override val pageId: Long
) : PushActionDetails()
