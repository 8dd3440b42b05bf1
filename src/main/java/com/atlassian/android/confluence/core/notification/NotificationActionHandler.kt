/*
 * Turns a tapped notification action (save, like or reply, each with a retry variant) into work
 * and feedback for the user. handleAction reads the intent extras into a push action and waits for
 * the current account. It then hands the action to NotificationCommentHelper on the IO scheduler,
 * and the result comes back through handleResult on the main scheduler. On success a toast shows
 * the result message; on failure a retry notification is posted whose button sends the matching
 * _RETRY action back through handleAction. Cancelling uses the notification id as tag with PUSH or
 * RETRY as id, while the single-match case cancels by the page id alone.
 */
package com.atlassian.android.confluence.core.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider
import com.atlassian.confluence.server.R
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import rx.Observable
import rx.Scheduler

class NotificationActionHandler(
    internal val context: Context,
    private val accountProvider: AccountProvider,
    private val ioSchedular: Scheduler,
    private val mainScheduler: Scheduler,
    private val notificationManager: NotificationManagerCompat,
    private val notificationChannelHelper: NotificationChannelHelper
) {
    private val TAG = NotificationActionHandler::class.java.simpleName

    /**
     * Emits one Boolean: false at once when the notification id extra is missing or the action is
     * not recognised, otherwise true once a result has been handled.
     */
    fun handleAction(intent: Intent): Observable<Boolean> {
        val pushActionName = intent.action
        val notificationId = intent.getStringExtra("EXTRA_NOTIFICATION_ID")
        // A missing page id extra becomes -1, and that value is still passed into the action.
        val pageId = intent.getLongExtra("EXTRA_PAGE_ID", -1)

        if (notificationId == null) return Observable.just(false)

         // The retry flag is true only for the _RETRY variant, e.g. ACTION_LIKE_RETRY gives
         // LikePushAction(id, true, pageId) and ACTION_LIKE gives retry false.
         val pushActionType = when(pushActionName) {
            "com.atlassian.confluence.server.ACTION_SAVE", "com.atlassian.confluence.server.ACTION_SAVE_RETRY" -> {
                SavePushAction(notificationId, pushActionName == "com.atlassian.confluence.server.ACTION_SAVE_RETRY", pageId)
            }
            "com.atlassian.confluence.server.ACTION_LIKE", "com.atlassian.confluence.server.ACTION_LIKE_RETRY" -> {
                LikePushAction(notificationId, pushActionName == "com.atlassian.confluence.server.ACTION_LIKE_RETRY", pageId)
            }
            "com.atlassian.confluence.server.ACTION_REPLY", "com.atlassian.confluence.server.ACTION_REPLY_RETRY" -> {
                // A missing comment id becomes -1; the reply text comes from the inline reply, or
                // from the retry extra, or is empty.
                ReplyPushAction(notificationId, pushActionName == "com.atlassian.confluence.server.ACTION_REPLY_RETRY", pageId, intent.getLongExtra("EXTRA_COMMENT_ID", -1), getRemoteReply(intent))
            }
            else -> {
                return Observable.just(false)
            }
        }

        Sawyer.unsafe.d(TAG, "Processing push: [%1s]", pushActionType)

        // The action runs only after the current account is emitted; each account emission starts
        // the action once.
        val observable = accountProvider.getCurrentAccount()
                .doOnNext {
                    // Actions marked as immediate dismiss their notification before the action completes.
                    if (pushActionType.immediateAction) {
                        cancelNotification(pushActionType)
                    }
                }
                .compose(performAction(pushActionType))
                .subscribeOn(ioSchedular)
                .observeOn(mainScheduler)

        // False values are dropped until the first true; if the stream ends without one,
        // defaultIfEmpty yields false, and first() stops after one value. handleResult always
        // emits true, so any handled result gives true, while errors reach the subscriber.
        return observable.skipWhile { !(it as Boolean) }
                .defaultIfEmpty(false)
                .first()
    }

    /**
     * The inline reply is read under "reply_key"; a retry carries the earlier text as the plain
     * extra "reply_retry_key" set in notifyRetryNotification.
     */
    private fun getRemoteReply(intent: Intent): String {
        val remoteReply = RemoteInput.getResultsFromIntent(intent)
        return remoteReply?.getCharSequence("reply_key")?.toString()
                ?: intent.getStringExtra("reply_retry_key")
                ?: ""
    }

    /**
     * Builds a new NotificationCommentHelper for each account emission and feeds every action
     * result into handleResult.
     */
    private fun performAction(pushActionDetails: PushActionDetails): Observable.Transformer<Account, Boolean> =
            Observable.Transformer { observable ->
                observable
                        .flatMap {
                            NotificationCommentHelper(context)
                                    .handle(pushActionDetails)
                                    .flatMap { pushActionResult -> handleResult(pushActionResult) }
                        }
            }

    /**
     * Runs on the main scheduler so the toast and notifications are raised there; it emits true on
     * both success and failure.
     */
    internal fun handleResult(pushActionResult: PushActionResult): Observable<Boolean> =
            Observable
                    .fromCallable {
                        // To handle the use case where the individual notifications were bundled for multiple pages and the user replies
                        // to a specific page this function dismisses a possible summary notification and not just the specific one.
                        cancelNotification(pushActionResult.actionDetails)
                        if (pushActionResult.success) {
                            Toast.makeText(context, pushActionResult.message, Toast.LENGTH_SHORT).show()
                        } else {
                            val actionDetails = pushActionResult.actionDetails
                            // The concrete action type picks both the failure message and the
                            // _RETRY action that the retry button will send.
                            when (actionDetails) {
                                is ReplyPushAction -> {
                                    val notificationMessage = context.getString(R.string.notification_push_reply_failed)
                                    notifyRetryNotification(pushActionResult.actionDetails, "com.atlassian.confluence.server.ACTION_REPLY_RETRY", notificationMessage)
                                }
                                is LikePushAction -> {
                                    val notificationMessage = context.getString(R.string.notification_push_like_failed)
                                    notifyRetryNotification(pushActionResult.actionDetails, "com.atlassian.confluence.server.ACTION_LIKE_RETRY", notificationMessage)
                                }
                                is SavePushAction -> {
                                    val notificationMessage = context.getString(R.string.notification_push_save_failed)
                                    notifyRetryNotification(pushActionResult.actionDetails, "com.atlassian.confluence.server.ACTION_SAVE_RETRY", notificationMessage)
                                }
                            }
                        }
                        true
                    }
                    .subscribeOn(mainScheduler)

    /**
     * A retry notification is always removed directly, because it was posted with the RETRY id.
     */
    internal fun cancelNotification(actionDetails: PushActionDetails) {
        if (!actionDetails.retry) {
            // Only active notifications posted with a tag are considered.
            val packageSpecificNotifications = (context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager)
                    .activeNotifications
                    .filter { it.tag != null }

            // Matches the group against the page id as text, e.g. pageId 42 keeps notifications in
            // group "42"; exactly one match cancels id 42 with no tag.
            val packageSpecificContentNotifications = packageSpecificNotifications
                    .filter { it.notification.group == actionDetails.pageId.toString() }

            // To prevent the similar notifications from building up in the notification screen we check if we're dealing
            // with a so called 'summary notification'. If indeed we are we dismiss that instead of the individual one.
            if (packageSpecificContentNotifications.size == 1) {
                // It's a summary notification. Dismiss that.
                notificationManager.cancel(actionDetails.pageId.toInt())
            } else {
                // It's individual notification
                dismissIndividualNotification(actionDetails)
            }
        } else {
            dismissIndividualNotification(actionDetails)
        }
    }

    /**
     * Cancels by tag and id, so the id must match the one the notification was posted with: RETRY
     * for retries, PUSH otherwise.
     */
    private fun dismissIndividualNotification(actionDetails: PushActionDetails) {
        notificationManager.cancel(
                actionDetails.notificationId,
                if (actionDetails.retry) NotificationType.RETRY.id else NotificationType.PUSH.id
        )
    }

    @SuppressLint("MissingPermission")
    private fun notifyRetryNotification(actionDetails: PushActionDetails, action: String, notificationMessage: String) {

        val notificationId = actionDetails.notificationId

        // For replies the comment id and typed text travel in the retry intent, so the retry
        // parses them again.
        val retryIntent =
                NotificationManager.getNotificationIntent(context, action, actionDetails.pageId, actionDetails.notificationId, (actionDetails as? ReplyPushAction)?.commentId).apply {
                    if (actionDetails is ReplyPushAction) {
                        putExtra("reply_retry_key", actionDetails.comment)
                    }
                }

        // The request code comes from the data class hash of the action, so different actions get
        // separate PendingIntents and FLAG_UPDATE_CURRENT refreshes the extras of an equal one.
        val retryPendingIntent = PendingIntent.getService(context, actionDetails.hashCode(), retryIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationChannel = notificationChannelHelper.getNotificationChannel()

        // Without a channel id the builder is created without a channel.
        val notification = (notificationChannel?.let {
            NotificationCompat.Builder(context, it)} ?: NotificationCompat.Builder(context)
                )
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentTitle(notificationMessage)
                .setContentText((actionDetails as? ReplyPushAction)?.comment)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setSmallIcon(R.drawable.ic_notification)
                .addAction(NotificationCompat.Action.Builder(0, context.getString(R.string.retry), retryPendingIntent).build())
                .build()

        // Posted with the action's notification id as tag and RETRY as id, matching what
        // dismissIndividualNotification cancels on the next retry.
        notificationManager.notify(notificationId, NotificationType.RETRY.id, notification)
    }
}
