/*
 * Adapts a single callback to the memory-pressure hooks of ComponentCallbacks2, so it can be
 * registered with a Context.
 */
package com.atlassian.mobilekit.module.datakit.filestore

import android.content.ComponentCallbacks2
import android.content.res.Configuration

/**
 * Runs [action] whenever the system asks the app to release memory (any trim level, and
 * low memory); configuration changes are ignored.
 */
internal class ComponentCallbacks2Adapter(private val action: () -> Unit) : ComponentCallbacks2 {

    /**
     * Every trim level calls action, from mild to critical, so action can run many times and has
     * to cope with repeats.
     */
    override fun onTrimMemory(level: Int) {
        action()
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        action()
    }

    override fun onConfigurationChanged(newConfig: Configuration) = Unit
}
