package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.paging.DbPagedCollection
import com.atlassian.android.confluence.db.room.notifications.DbNotification

import rx.Observable
import rx.Single

/**
 * Notifications are stored as paged collections. stream keeps emitting, while
 * getUnreadNotificationsForPage is a one-shot Single. Read and unread marks take notification ids,
 * except markPageNotificationsAsRead, which takes a page id.
 */
interface NotificationRepository {

    /**
     * This scopes the stored notifications to this user; getUserId returns the scoped id.
     */
    fun setUser(userId: String)

    /**
     * Persist notifications
     */
    fun add(page: DbPagedCollection<DbNotification>, clearStore: Boolean)

    /**
     * Retrieve the stored notifications
     */
    fun stream(): Observable<DbPagedCollection<DbNotification>>

    /**
     * Mark a list of notifications as unread
     */
    fun markNotificationsAsUnread(ids: List<Long>)

    /**
     * Mark all notifications as read for the specified [pageId]
     */
    fun markPageNotificationsAsRead(pageId: Long)

    fun getUserId(): String

    /**
     * Retrieves only the unread notifications for a specific [pageId]
     */
    fun getUnreadNotificationsForPage(pageId: Long): Single<List<DbNotification>>

    /**
     * Clear stored notifications
     */
    fun clear()

    /**
     * Deletes the notifications for the provided [ids]
     */
    fun deleteNotifications(ids: List<Long>)
}
