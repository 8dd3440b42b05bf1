/*
 * A listener internal to its module, with one callback for each whole-app visibility transition.
 */
package com.atlassian.mobilekit.module.analytics.atlassian.segment.emau

/**
 * Told when the app as a whole moves to the foreground (some screen started) and to the
 * background (no screen started any more).
 */
internal interface AppLifeCycle {
    fun onEnterForeGround()

    fun onEnterBackGround()
}
