/*
 * Resets the stored fallback notification count through AppPrefs, which is injected from the
 * current account's component.
 */
package com.atlassian.android.confluence.core.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.helper.AppPrefs
import javax.inject.Inject

/**
 * Receiver that clears the fallback notifications count when it receives a broadcast
 */
class UnloadedMessagesHandler : BroadcastReceiver() {
    @Inject
    internal lateinit var appPrefs: AppPrefs

    override fun onReceive(context: Context, intent: Intent) {
        // Without an account component nothing is injected, so the method returns early and the
        // count stays unchanged.
        val accountComponent = ConfluenceApp.accountComponentFor(context) ?: return
        accountComponent.inject(this)
        appPrefs.clearFallbackNotificationsCount()
    }
}
