/*
 * Sealed base for events sent when rows are hidden or restored.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

sealed class NotificationHideEvent
