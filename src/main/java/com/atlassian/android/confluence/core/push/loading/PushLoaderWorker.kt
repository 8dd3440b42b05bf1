/*
 * Turns a notification id into a posted system notification, as a background job that first needs
 * network. enqueue packs the id into the job's input and chains each request after earlier ones
 * under a single name, so loads run one at a time in arrival order. doWork first gets the account
 * component and injects the three fields, then fetches the notification, builds its text and posts
 * it. If the fetch or posting throws, it posts a generic "unloaded" message instead. Each return
 * path in doWork reports success.
 */
package com.atlassian.android.confluence.core.push.loading

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.atlassian.android.common.utils.rx.await
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.helper.AppPrefs
import com.atlassian.android.confluence.core.model.model.notification.Notification
import com.atlassian.android.confluence.core.model.model.push.PushNotification
import com.atlassian.android.confluence.core.model.provider.notification.NotificationProvider
import com.atlassian.android.confluence.core.notification.NotificationManager
import com.atlassian.android.confluence.core.notification.NotificationType
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PushLoaderWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * These lateinit fields are filled only by component.inject in doWork, so reading them before
     * that call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var provider: NotificationProvider
    @Inject
    lateinit var notificationManager: NotificationManager
    @Inject
    lateinit var appPrefs: AppPrefs

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val component = ConfluenceApp.accountComponentFor(applicationContext)
        // With no account component nothing is injected or shown, and the job still reports
        // success.
        if (component == null) {
            Sawyer.unsafe.i(TAG, "Initialization failed, component was null")
            return@withContext Result.success()
        }
        component.inject(this@PushLoaderWorker)
        // The id can be null if the input lacks the key, and it is passed on to the provider
        // unchecked.
        val notificationId: String? = inputData.getString(KEY_NOTIFICATION_ID)

        try {
            // await suspends until the Rx source emits, and its errors are thrown here and reach
            // the catch below.
            val notification = provider.getNotificationsById(notificationId).await()
            processNotification(notification)
        } catch (e: Exception) {
            handleException(e)
        }

        // Success is returned even after a failure, because the fallback message has already been
        // shown.
        Result.success()
    }

    private fun processNotification(notification: Notification) {
        val uiText = PushNotificationTitleProvider.getDescription(applicationContext, notification)
        val pushNotification = PushNotification.from(notification, uiText)
        notificationManager.notify(pushNotification, NotificationType.PUSH)
    }

    private fun handleException(e: Throwable) {
        // The stored count is bumped on every failure and the returned value is passed to the
        // unloaded message.
        notificationManager.notifyUnloadedMessage(appPrefs.incrementAndGetFallbackNotificationsCount())
        Sawyer.safe.e(TAG, e, "Error in chain!")
    }

    companion object {
        private const val TAG = "PushLoaderWorker"

        const val KEY_NOTIFICATION_ID = "notification_id"

        fun enqueue(workManager: WorkManager, notificationId: String): Operation {
            // Create the data to pass to the worker, here the key is "notification_id"
            val data = Data.Builder()
                .put(KEY_NOTIFICATION_ID, notificationId)
                .build()

            val workConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val push = OneTimeWorkRequest.Builder(PushLoaderWorker::class.java).apply {
                setInputData(data)
                // Linear backoff makes retry delays grow in 30-second steps: 30, 60, 90 s and so
                // on.
                setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                setConstraints(workConstraints)
            }.build()

            // Enqueue the work using WorkManager
            return workManager.enqueueUniqueWork("fcm-push-load", ExistingWorkPolicy.APPEND, push)
        }
    }
}
