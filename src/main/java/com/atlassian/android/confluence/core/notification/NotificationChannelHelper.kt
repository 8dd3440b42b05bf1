/*
 * Supplies the id of the app's notification channel. It creates and registers the channel on first
 * use and then stores the id in preferences for later calls.
 */
package com.atlassian.android.confluence.core.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.atlassian.android.confluence.core.helper.AppPrefs
import com.atlassian.confluence.server.R

class NotificationChannelHelper(
    private val context: Context,
    private val appPrefs: AppPrefs
) {
    /**
     * Returns the stored channel id if there is one; otherwise it creates the channel and saves
     * the returned id, so registration runs again only if that preference is empty.
     */
    fun getNotificationChannel () = appPrefs.notificationChannel().get() ?: createNotificationChannel().apply {
        appPrefs.notificationChannel().set(this)
    }

    /**
     * Creates and registers the app's notification channel.
     */
    private fun createNotificationChannel(): String {
        val channelName = context.getString(R.string.push_notification_channel_name)
        val channedDescription = context.getString(R.string.push_notification_channel_description)
        // The channel uses default importance, and its notifications are fully shown on the lock
        // screen.
        val channel : NotificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL,
            channelName,
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            lockscreenVisibility =  Notification.VISIBILITY_PUBLIC
            description = channedDescription
        }
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        // The returned id is always the constant, so the stored preference and the registered
        // channel agree.
        return NOTIFICATION_CHANNEL
    }

    companion object {
        const val NOTIFICATION_CHANNEL = "confluence_main_notification_channel"
    }
}
