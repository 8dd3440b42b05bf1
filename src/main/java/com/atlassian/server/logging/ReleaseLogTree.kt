/*
 * Log tree that accepts only ASSERT-priority entries and sends any attached throwable to
 * Crashlytics as a recorded exception, ignoring tag and message.
 */
package com.atlassian.server.logging

import com.atlassian.mobilekit.infrastructure.logging.LogTree
import com.atlassian.mobilekit.infrastructure.logging.LoggingPriority
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ReleaseLogTree : LogTree() {
    override fun isLoggable(priority: LoggingPriority) = priority == LoggingPriority.ASSERT

    override fun log(priority: LoggingPriority, tag: String?, message: String?, t: Throwable?) {
        // A call with no throwable records nothing.
        if (t != null) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }
}
