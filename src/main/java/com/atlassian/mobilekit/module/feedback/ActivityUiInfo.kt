/*
 * Tracks the resumed activity and a count of started activities from the application's lifecycle
 * callbacks, and tells registered listeners when that count rises from zero or falls back to it.
 * The current activity is held weakly and dropped when that same activity is destroyed, so a
 * finished screen is not kept in memory. The count and reference are plain fields that rely on all
 * callbacks arriving on one thread.
 */
package com.atlassian.mobilekit.module.feedback

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.atlassian.mobilekit.module.core.UiInfo
import com.atlassian.mobilekit.module.core.UiInfoListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Follows the app's activities: the current activity is the one last resumed (until it pauses for
 * good), and the app is visible while at least one activity is started. Listeners hear when the
 * app becomes visible or stops being visible. Lifecycle callbacks arrive on the main thread.
 */
internal class ActivityUiInfo : UiInfo, Application.ActivityLifecycleCallbacks {

    private var currentActivity: WeakReference<Activity>? = null
    private var startedActivities = 0
    private val listeners = CopyOnWriteArraySet<UiInfoListener>()

    override fun getCurrentActivity(): Activity? = currentActivity?.get()

    override fun isAppVisible(): Boolean = startedActivities > 0

    override fun registerListener(uiInfoListener: UiInfoListener) {
        listeners.add(uiInfoListener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) {
        // Going from one activity to another starts the new one before the old one stops, so the
        // count goes 1, 2, 1 and listeners hear nothing.
        startedActivities++
        if (startedActivities == 1) {
            listeners.forEach { it.onAppVisible() }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count from going negative when a stop arrives for an activity that
        // started before this object was registered.
        if (startedActivities > 0) {
            startedActivities--
        }
        if (startedActivities == 0) {
            listeners.forEach { it.onAppNotVisible() }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity?.get() === activity) {
            currentActivity = null
        }
    }
}
