/*
 * Sealed base type for events emitted when a notification is opened.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

sealed class NotificationOpenEvent
