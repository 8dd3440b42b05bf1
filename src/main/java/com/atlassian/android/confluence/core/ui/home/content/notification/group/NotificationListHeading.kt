/*
 * A non-clickable heading row for a notification section, identified by the section name's hash;
 * asking it for notification ids or a sort time throws.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

import org.joda.time.DateTime

data class NotificationListHeading(val section: NotificationSection) : NotificationLineItem() {

    override fun getLineItemId(): Long = section.name.hashCode().toLong()

    override fun getNotificationIds(): List<Long> =
            throw UnsupportedOperationException("Heading does not contain notifications")

    override fun getSortTime(): DateTime =
            throw UnsupportedOperationException("Headings should never need to be sorted")
}
