/*
 * Sorts notifications into age sections by comparing each timestamp against midnight boundaries
 * that are computed once, when the categorizer is built.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

import com.atlassian.android.confluence.core.model.model.notification.Notification
import org.joda.time.LocalDate

class NotificationSectionCategorizer {
    /**
     * All boundaries use the device's current date and default time zone at construction, so later
     * calls still measure against that day.
     */
    private val today = LocalDate.now()
    private val startOfToday = today.toDateTimeAtStartOfDay()
    private val startOfYesterday = today.minusDays(1).toDateTimeAtStartOfDay()
    private val weekAgo = today.minusDays(6).toDateTimeAtStartOfDay()
    private val monthAgo = today.minusDays(29).toDateTimeAtStartOfDay()

    fun categorize(notification: Notification): NotificationSection {
        val instant = notification.`when`
        // Checks run newest first with a strict isAfter. A timestamp exactly at today's midnight
        // therefore falls to YESTERDAY, and one three days ago at noon reaches LAST_WEEK. Future
        // timestamps count as TODAY.
        return when {
            instant.isAfter(startOfToday) -> NotificationSection.TODAY
            instant.isAfter(startOfYesterday) -> NotificationSection.YESTERDAY
            instant.isAfter(weekAgo) -> NotificationSection.LAST_WEEK
            instant.isAfter(monthAgo) -> NotificationSection.LAST_MONTH
            else -> NotificationSection.MORE_THAN_A_MONTH_AGO
        }
    }
}
