package com.atlassian.android.confluence.core.ui.home.content.notification.group

/**
 * Holds values to map [GroupNotification]s in sections, where each section can hold multiple notifications at
 * a time.
 */
data class GroupNotificationKey(
    private val pageId: Long,
    private val section: NotificationSection
)
