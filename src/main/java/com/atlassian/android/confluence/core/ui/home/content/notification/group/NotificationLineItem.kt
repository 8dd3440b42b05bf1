/*
 * Sealed base for list rows, giving each row's id, its notification ids and its sort time.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

import org.joda.time.DateTime

sealed class NotificationLineItem {
    abstract fun getLineItemId(): Long
    abstract fun getNotificationIds(): List<Long>
    abstract fun getSortTime(): DateTime
}
