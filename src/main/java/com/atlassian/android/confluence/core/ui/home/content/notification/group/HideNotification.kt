/*
 * Hide event carrying the row that the user swiped away.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

data class HideNotification(
    val item: NotificationLineItem
) : NotificationHideEvent()
