/*
 * A line item wrapping a single notification and its hidden flag. Its row id and its only
 * notification id are both that notification's id. It sorts by that notification's time.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

import com.atlassian.android.confluence.core.model.model.notification.Notification
import org.joda.time.DateTime

data class IndividualNotification(
    val notification: Notification,
    val isHidden: Boolean
) : NotificationLineItem() {
    override fun getLineItemId(): Long {
        return notification.notificationId
    }

    override fun getNotificationIds(): List<Long> {
        return listOf(notification.notificationId)
    }

    override fun getSortTime(): DateTime {
        return notification.`when`
    }
}
