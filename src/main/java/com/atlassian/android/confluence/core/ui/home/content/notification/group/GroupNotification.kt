/*
 * Represents one list row that groups the notifications for a page within a section, with hidden,
 * expanded and read flags. The row id hashes the section name joined to the page id, so the same
 * page and section always give the same id. The sort time is the latest notification's time.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

import com.atlassian.android.confluence.core.model.model.notification.Notification
import org.joda.time.DateTime

data class GroupNotification(
    val pageId: Long,
    private val section: NotificationSection,
    val isHidden: Boolean,
    val isExpanded: Boolean,
    val isRead: Boolean,
    val notifications: List<Notification>
) : NotificationLineItem() {

    val key: GroupNotificationKey
        get() = GroupNotificationKey(pageId, section)

    override fun getLineItemId(): Long {
        val hash = section.name + pageId.toString()
        return hash.hashCode().toLong()
    }

    override fun getNotificationIds(): List<Long> {
        return notifications.map { it.notificationId }
    }

    override fun getSortTime(): DateTime {
        // The list must be non-empty: maxOrNull returns null for an empty list and !! then throws.
        return notifications.map { it.`when` }.maxOrNull()!!
    }

    fun getUniqueAuthorsCount(): Int =
        notifications
            .map { it.by.key }
            .distinct()
            .size

    fun getPrimaryNotification(): Notification =
        notifications.get(0)
}
