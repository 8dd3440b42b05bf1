/*
 * Runs push registration and registration cleanup as background work that needs a network
 * connection. Callers use the companion functions, which enqueue a one-time request tagged with
 * the operation's name, and doWork reads that tag back to pick the operation. A failed operation
 * returns retry, so the request runs again later. Each operation calls the injected
 * RegistrationProvider and waits for its Rx result on the IO dispatcher.
 */
package com.atlassian.android.confluence.core.push

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.atlassian.android.common.utils.rx.await
import com.atlassian.android.common.utils.rx.awaitComplete
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import javax.inject.Inject

/**
 * A worker which is responsible for handling push registration operations.
 *
 * [registerCurrentAccount] requests push registration for the current account.
 *
 * [cleanupRegistrations] requests a cleanup of registrations.
 */
class PushRegistrationWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(
    context,
    workerParameters
) {

    @Inject
    lateinit var registrationProvider: RegistrationProvider

    init {
        // Injection runs in the constructor, so registrationProvider is set before doWork runs.
        ConfluenceApp.componentFor(applicationContext).inject(this)
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val success = when {
            // Registration wins if both tags are present, and a request with neither tag succeeds
            // without doing anything.
            FCM_TOKEN_REGISTRATION in tags -> registerCurrentAccount()
            REGISTRATION_CLEANUP in tags -> startRegistrationCleanup()
            else -> true
        }

        // Retry tells WorkManager to reschedule the same request, still under its network
        // constraint.
        return@withContext if (success) {
            Result.success()
        } else {
            Result.retry()
        }
    }

    private suspend fun startRegistrationCleanup(): Boolean {
        Sawyer.unsafe.i(TAG, "startRegistrationCleanup()")
        Sawyer.safe.v(TAG, "registration cleanupRegistrations requested")

        // Only IOException is turned into a retry; any other exception propagates out of doWork.
        return try {
            registrationProvider.cleanupRegistrations().awaitComplete()

            Sawyer.safe.v(
                TAG,
                "startRegistrationCleanup() registration cleanupRegistrations successful"
            )
            true
        } catch (e: IOException) {
            Sawyer.safe.e(TAG, e, "Error in chain!")
            false
        }
    }

    private suspend fun registerCurrentAccount(): Boolean {
        Sawyer.unsafe.i(TAG, "registerCurrentAccount()")
        return try {
            // Takes the first registration id emitted and suspends until it arrives. An empty
            // stream or any error other than AccountNotAvailable ends in the generic catch, which
            // asks for a retry.
            val registrationId = registrationProvider.register().first().toSingle().await()
            Sawyer.unsafe.v(
                TAG,
                "registerCurrentAccount() registration successful, registrationId=[%s]",
                registrationId
            )
            true
        } catch (error: RegistrationProvider.AccountNotAvailable) {
            // No account to register: retrying would not help
            Sawyer.safe.e(TAG, error, "Error in chain!")
            true
        } catch (e: Exception) {
            Sawyer.safe.e(TAG, e, "Error in chain!")
            false
        }
    }

    companion object {
        @JvmStatic
        fun cleanupRegistrations(workManager: WorkManager) {
            enqueue(workManager, REGISTRATION_CLEANUP)
        }

        @JvmStatic
        fun registerCurrentAccount(workManager: WorkManager) {
            enqueue(workManager, FCM_TOKEN_REGISTRATION)
        }

        @JvmStatic
        fun cancelRegistration(workManager: WorkManager) {
            // Cancels only registration work; a queued cleanup request has its own unique name and
            // is unaffected.
            cancel(workManager, FCM_TOKEN_REGISTRATION)
        }

        private fun enqueue(workManager: WorkManager, tag: String) {
            // The request does not start until the device has a connected network.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val work = OneTimeWorkRequest.Builder(PushRegistrationWorker::class.java)
                .setConstraints(constraints)
                .addTag(tag)
                .build()

            // The tag (read back by doWork) is also the unique work name. REPLACE cancels any pending
            // or running request with that name, so each kind has at most one request queued.
            workManager.enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, work)
        }

        private fun cancel(workManager: WorkManager, tag: String) {
            workManager.cancelUniqueWork(tag)
        }

        private const val TAG = "PushRegistrationWorker"
        private const val FCM_TOKEN_REGISTRATION = "fcm-token-registration"
        private const val REGISTRATION_CLEANUP = "registration-cleanupRegistrations"
    }
}
