/*
 * Flushes the held tracker each time the observed lifecycle reaches the stopped state.
 */
package com.atlassian.server.analytics.api

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class TrackerLifecycleWatcher(val tracker: AnalyticsTracking) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        tracker.flush()
    }

}
