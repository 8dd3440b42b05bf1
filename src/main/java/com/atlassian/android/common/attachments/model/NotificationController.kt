package com.atlassian.android.common.attachments.model

/**
 * Shows and removes the system notifications that report attachment downloads, one per
 * loadingId.
 */
interface NotificationController {

    /**
     * Shows a notification for each of the given ongoing downloads.
     */
    fun showNotifications(loadingIds: List<String>)

    /**
     * Removes the notification of one download, or of every download when [loadingId] is null.
     */
    fun cancelLoading(loadingId: String?)
}
