/*
 * Receives notification action intents and processes each one on the IntentService worker thread
 * by blocking on NotificationActionHandler until its single result arrives.
 */
package com.atlassian.android.confluence.core.notification

import android.app.IntentService
import android.content.Intent
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.helper.BaseSubscriber
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

class NotificationActionService : IntentService(NotificationActionService::class.java.simpleName) {

    private val TAG = NotificationActionService::class.java.simpleName

    internal lateinit var notificationActonHandler: NotificationActionHandler

    override fun onCreate() {
        super.onCreate()
        // Injection in onCreate sets the lateinit handler before any intent is handled.
        ConfluenceApp.componentFor(this).inject(this)
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        Sawyer.safe.d(TAG, "onHandleIntent: action received: [%1s]", intent.action)

        // Blocking keeps onHandleIntent from returning, and the service from stopping, until the
        // action has finished.
        notificationActonHandler.handleAction(intent)
                .toBlocking()
                .subscribe(BaseSubscriber())
    }
}
