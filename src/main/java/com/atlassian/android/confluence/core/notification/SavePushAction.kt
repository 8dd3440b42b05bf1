/*
 * Save action identified only by notification, retry flag and page.
 */
package com.atlassian.android.confluence.core.notification

data class SavePushAction(
    override val notificationId: String,
    override val retry: Boolean,
    override val pageId: Long
) : PushActionDetails()
