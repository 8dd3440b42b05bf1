/*
 * Tracks system downloads started by the viewer. watch registers one completion receiver per
 * download id and keeps it in a map guarded by its own lock. On the matching broadcast, the
 * receiver queries the download manager, reports success or failure to the viewer events, then
 * removes and unregisters itself. unregisterPendingReceivers drops the receivers whose downloads
 * never completed.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem

/**
 * Waits for the system download manager to finish the viewer's downloads and reports whether each
 * succeeded. Receivers still waiting when the viewer closes are dropped with
 * [unregisterPendingReceivers].
 */
class DownloadStatusBroadcastReceiver(
    private val context: Context,
    private val mediaViewerEvents: MediaViewerEvents
) {
    /**
     * Touched only inside synchronized(pending), since receivers remove themselves while other
     * calls may add entries or clear the map.
     */
    private val pending = mutableMapOf<Long, BroadcastReceiver>()

    fun watch(downloadId: Long, mediaViewerItem: MediaViewerItem) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                // Every watched receiver sees every completion broadcast, so each one ignores the
                // ids of other downloads.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
                // Reporting comes before unregistering; if the report throws, the receiver stays
                // registered and tracked.
                report(downloadId, mediaViewerItem)
                unregister(downloadId)
            }
        }
        // Stored before registering, so a broadcast arriving at once finds its entry to remove.
        synchronized(pending) { pending[downloadId] = receiver }
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    fun unregisterPendingReceivers() {
        // The copy and clear happen under the lock and the unregistering happens outside it, so
        // each receiver leaves the map exactly once.
        val receivers = synchronized(pending) { pending.values.toList().also { pending.clear() } }
        receivers.forEach { context.unregisterReceiver(it) }
    }

    private fun unregister(downloadId: Long) {
        // A null from remove means the receiver was already dropped, so nothing is unregistered
        // twice.
        synchronized(pending) { pending.remove(downloadId) }?.let { context.unregisterReceiver(it) }
    }

    private fun report(downloadId: Long, mediaViewerItem: MediaViewerItem) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId))?.use { cursor ->
            if (!cursor.moveToFirst()) {
                // No row for this id is reported as missing, the same as a null cursor below.
                mediaViewerEvents.fileDownloadFailed(mediaViewerItem, "missing")
                return
            }
            // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
            // column.
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                mediaViewerEvents.fileDownloadSucceeded(mediaViewerItem)
            } else {
                // The reason is read only for a failure, and the message carries both raw numbers.
                val reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                mediaViewerEvents.fileDownloadFailed(mediaViewerItem, "status $status, reason $reason")
            }
        } ?: mediaViewerEvents.fileDownloadFailed(mediaViewerItem, "missing")
    }
}
