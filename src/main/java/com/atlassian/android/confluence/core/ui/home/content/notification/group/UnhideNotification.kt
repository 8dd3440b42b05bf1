/*
 * A NotificationHideEvent variant that carries the single line item it applies to.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

data class UnhideNotification(val item: NotificationLineItem) : NotificationHideEvent()
