/*
 * Event asking for a group's expanded state to be flipped.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

data class NotificationInvertExpandEvent(
    val groupNotification: GroupNotification
) {
}
