/*
 * Wipes on-device user data in a background CoroutineWorker that runs roughly every 30 days. When
 * it runs, it takes the UserDataCleaner from the account component at run time and calls clean().
 * The companion's schedule enqueues the periodic request under one unique name, and cancel removes
 * it by that same name.
 */
package com.atlassian.android.confluence.core.account

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A background worker responsible for cleaning up user data stored on the device. **/
class GdprCleanupWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters) {

    @Inject
    lateinit var userDataCleaner: UserDataCleaner

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        // If the app has no account component, the run reports success without cleaning anything.
        val accountComponent = (applicationContext as ConfluenceApp).getAccountComponent()
            ?: return@withContext Result.success()
        // Injection has to happen before userDataCleaner is read, because reading the lateinit
        // field first would throw.
        accountComponent.inject(this@GdprCleanupWorker)
        try {
            userDataCleaner.clean()
            return@withContext Result.success()
        } catch (e: Exception) {
            // Any exception from clean() is logged and turned into a failed result instead of
            // propagating out of the worker.
            Sawyer.unsafe.wtf("GdprCleanupWorker::doWork", e, "An exception occurred while cleaning up user data")
            return@withContext Result.failure()
        }
    }

    companion object {
        private const val TAG = "GdprCleanupWorker"
        fun schedule(workManager: WorkManager) {
            val cleanupRequest =
                PeriodicWorkRequest.Builder(GdprCleanupWorker::class.java, 30, TimeUnit.DAYS, 12, TimeUnit.HOURS).build()
            // With KEEP, an already-enqueued request under this name is left as it is, so calling
            // schedule again does not restart the 30-day period.
            workManager.enqueueUniquePeriodicWork(
                TAG, ExistingPeriodicWorkPolicy.KEEP, cleanupRequest)
        }

        fun cancel(workManager: WorkManager) {
            // The work is enqueued under a unique name, not a tag
            workManager.cancelUniqueWork(TAG)
        }
    }
}
