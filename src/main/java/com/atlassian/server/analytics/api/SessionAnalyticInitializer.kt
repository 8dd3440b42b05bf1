/*
 * Registers a TrackerLifecycleWatcher on the process lifecycle so the given tracker is flushed
 * when the app stops. Both init and shutdown post their work to the main thread, where lifecycle
 * observers are added and removed.
 */
package com.atlassian.server.analytics.api

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner

object SessionAnalyticInitializer {

    /**
     * Shared so shutdown removes the watcher created by the latest init.
     */
    private var watcher: TrackerLifecycleWatcher? = null
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }


    fun init(tracker: AnalyticsTracking) {
        watcher = TrackerLifecycleWatcher(tracker = tracker)

        handler.post {
            ProcessLifecycleOwner
                .get()
                .lifecycle
                .addObserver(watcher ?: return@post)
        }
    }

    fun shutdown() {
        handler.post {
            ProcessLifecycleOwner
                .get()
                .lifecycle
                .removeObserver(watcher ?: return@post)
        }
    }
}
