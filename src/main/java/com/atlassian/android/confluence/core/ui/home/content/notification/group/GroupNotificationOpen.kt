/*
 * Open event for a grouped row; carries the whole group.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

data class GroupNotificationOpen(
    val groupNotification: GroupNotification
) : NotificationOpenEvent()
