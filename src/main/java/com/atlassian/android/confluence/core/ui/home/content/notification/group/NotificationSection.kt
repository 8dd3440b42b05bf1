/*
 * Age buckets for notifications, newest first; order matters because headings are indexed by
 * ordinal.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.group

enum class NotificationSection {
    TODAY,
    YESTERDAY,
    LAST_WEEK,
    LAST_MONTH,
    MORE_THAN_A_MONTH_AGO
}
