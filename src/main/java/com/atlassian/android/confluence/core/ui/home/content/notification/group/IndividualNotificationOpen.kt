/*
 * Open event for a single-notification row, carrying the notification itself.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

import com.atlassian.android.confluence.core.model.model.notification.Notification

data class IndividualNotificationOpen(
    val notification: Notification
) : NotificationOpenEvent()
