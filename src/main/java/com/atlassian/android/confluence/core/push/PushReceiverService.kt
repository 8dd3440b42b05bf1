/*
 * Handles Firebase push messages and token refreshes. A new token goes straight to the
 * registration helper. An incoming message is only processed when a valid push subscription
 * exists. The message must also carry a notification id, which is then passed to a background
 * worker through WorkManager. The Rx subscriptions are kept together so that they can be cleared
 * when the service is destroyed.
 */
package com.atlassian.android.confluence.core.push

import android.util.Log
import androidx.work.WorkManager
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider
import com.atlassian.android.confluence.core.push.loading.PushLoaderWorker
import com.atlassian.android.confluence.core.util.plusAssign
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class PushReceiverService : FirebaseMessagingService() {

    @Inject
    lateinit var workManager: WorkManager

    @Inject
    lateinit var registrationServiceHelper: RegistrationServiceHelper

    @Inject
    lateinit var registrationProvider: RegistrationProvider

    private val compositeSubscription = CompositeSubscription()

    override fun onCreate() {
        super.onCreate()
        // Injection has to happen here, before any callback reads the lateinit fields.
        ConfluenceApp
            .componentFor(this)
            .inject(this)
    }

    override fun onNewToken(newToken: String) {
        registrationServiceHelper.register(newToken)
    }

    override fun onDestroy() {
        // Unsubscribes from checks that are still running, so their results are not delivered
        // after the service is gone.
        compositeSubscription.clear()
        super.onDestroy()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Sawyer.safe.i(TAG, "onMessageReceived() push message received")
        // The chain emits nothing when the subscription is not valid or the message has no
        // notification id, and switchIfEmpty turns that into an error that is only logged. A
        // missing registrationId throws inside map and ends the same way.
        compositeSubscription += registrationProvider.hasValidSubscription()
            .filter { it }
            .flatMapSingle { Single.just(remoteMessage) }
            .filter { remoteMessage.isNotification() }
            .map { it.asMetadata() }
            .switchIfEmpty(Observable.error(IllegalStateException("No active push subscriptions")))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { it -> processPushMessage(notificationId = it.notificationId) },
                { e -> Log.e(TAG, "Error while handling push", e) }
            )
    }

    private fun processPushMessage(notificationId: String) {
        PushLoaderWorker.enqueue(workManager, notificationId)
    }

    private fun RemoteMessage.asMetadata() = PushMetadata(
        data[NOTIFICATION_ID] ?: error("Required value was null."),
        data[REGISTRATION_ID] ?: error("Required value was null.")
    )

    private fun RemoteMessage.isNotification(): Boolean = data.containsKey(NOTIFICATION_ID)

    companion object {
        private val TAG = PushReceiverService::class.java.simpleName
        private const val NOTIFICATION_ID = "notificationId"
        private const val REGISTRATION_ID = "registrationId"
    }
}
