/*
 * Passes Lifecycle start and stop callbacks to an AppLifeCycle as foreground and background
 * notifications. The AppLifeCycle is held only through a WeakReference, so this observer does not
 * keep it alive.
 */
package com.atlassian.mobilekit.module.analytics.atlassian.segment.emau

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import java.lang.ref.WeakReference

// Stops observing once the referenced AppLifeCycle has been garbage-collected.
internal class BackgroundLifecycleObserver(
    private val lifecycle: Lifecycle,
    private val weakReference: WeakReference<AppLifeCycle>
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // Removal goes through the Lifecycle passed to the constructor, so that must be the
        // Lifecycle this observer is registered on.
        weakReference.get()?.onEnterForeGround() ?: lifecycle.removeObserver(
            this
        )
    }

    override fun onStop(owner: LifecycleOwner) {
        weakReference.get()?.onEnterBackGround() ?: lifecycle.removeObserver(
            this
        )
    }
}
