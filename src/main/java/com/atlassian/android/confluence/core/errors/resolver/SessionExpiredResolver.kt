/*
 * Handles an expired session in three steps: it logs the event, records an analytics event and
 * queues a dialog. The dialog's button starts a forced logout through the launcher screen. The
 * dialog is queued with this class as its identifier, and the button handler removes it by that
 * same identifier before launching the intent.
 */
package com.atlassian.android.confluence.core.errors.resolver

import android.content.Context
import android.content.Intent
import com.atlassian.android.common.ui.messages.MessageDelegate
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.ui.launcher.LauncherActivity
import com.atlassian.android.confluence.core.view.dialogs.DialogMessage
import com.atlassian.android.processor.resolvers.Resolver
import com.atlassian.confluence.server.R
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

class SessionExpiredResolver(
    private val context: Context,
    private val messageDelegate: MessageDelegate,
    private val analytic: ConnieAnalyticsDispatcher
) : Resolver {

    override fun resolve(e: Throwable): Boolean {
        // The new IllegalStateException gives the log entry a stack trace that points at this
        // method.
        Sawyer.safe.wtf(TAG, IllegalStateException("SessionExpiredResolver::resolve"),
            "SessionExpiredResolver::resolve logging out user " +
                "with, LauncherActivity.getIntentForForceLogout")

        analytic.trackEvent("login.session.expired")
        with(context) {
            val title = getString(R.string.error_session_expired_title)
            val message = getString(R.string.error_session_expired_message)
            val buttonText = getString(R.string.error_session_expired_button)
            val okMessage = DialogMessage.DialogButton(buttonText) {
                analytic.trackEvent("login.session.expired.beginRestoration")
                // Removal uses a message built with only the identifier, the same class identifier
                // the queued dialog carries.
                messageDelegate.removeFromDisplayQueue(DialogMessage(identifier = SessionExpiredResolver::class.java))
                // FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an
                // Activity, and Android rejects activity starts from a non-Activity context
                // without it.
                context.startActivity(
                    LauncherActivity.getIntentForForceLogout(context)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
            // Uses the same class identifier as the removal in the button handler above; the third
            // argument is false.
            messageDelegate.addToDisplayQueueIfAbsent(
                DialogMessage(title, message, false, okMessage, SessionExpiredResolver::class.java))
        }
        return true
    }

    companion object {
        private val TAG = SessionExpiredResolver::class.java.simpleName
    }
}
