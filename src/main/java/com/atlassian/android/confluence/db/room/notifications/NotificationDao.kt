/*
 * Room data-access methods for the notifications table. Each query except clear and the insert is
 * scoped to one user_id. Reads return RxJava 2 Singles. The read-state updates return
 * Completables, which run only when subscribed. The inserts and deletes are plain blocking calls.
 */
package com.atlassian.android.confluence.db.room.notifications

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface NotificationDao {

    /**
     * Rows are sorted on the when_happened text in descending order.
     */
    @Query("SELECT * FROM notifications WHERE user_id = :userId ORDER BY when_happened DESC")
    fun getNotifications(userId: String): Single<List<DbNotification>>

    /**
     * An is_read value of 0 selects only the unread rows.
     */
    @Query("SELECT * FROM notifications WHERE page_id = :pageId AND user_id = :userId AND is_read = 0 ORDER BY when_happened DESC")
    fun getUnreadNotificationsForPage(pageId: Long, userId: String): Single<List<DbNotification>>

    @Query("DELETE FROM notifications WHERE user_id = :userId")
    fun deleteNotifications(userId: String)

    /**
     * Matches on notification_id, not on the primary key id.
     */
    @Query("DELETE FROM notifications WHERE notification_id IN (:ids) AND user_id = :userId")
    fun deleteNotifications(ids: List<Long>, userId: String)

    @Query("DELETE FROM notifications")
    fun clear()

    /**
     * Overwrites any row that has the same primary key id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveNotifications(notifications: List<DbNotification>)

    /**
     * Unread state is set per notification id, whereas read state below is set for every
     * notification on a page.
     */
    @Query("UPDATE notifications SET is_read = 0 WHERE notification_id IN (:ids) AND user_id = :userId")
    fun markNotificationsAsUnread(ids: List<Long>, userId: String): Completable

    @Query("UPDATE notifications SET is_read = 1 WHERE page_id = :pageId AND user_id = :userId")
    fun markNotificationsAsRead(pageId: Long, userId: String): Completable
}
