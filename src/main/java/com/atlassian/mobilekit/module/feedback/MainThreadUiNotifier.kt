/*
 * Implements UiNotifier with one Handler bound to the main looper. Work posted from any thread
 * runs on the UI thread, in posting order for equal delays.
 */
package com.atlassian.mobilekit.module.feedback

import android.os.Handler
import android.os.Looper
import com.atlassian.mobilekit.module.core.UiNotifier

/**
 * Runs the given work on the main thread, now or after a delay in milliseconds.
 */
internal class MainThreadUiNotifier : UiNotifier {
    private val handler = Handler(Looper.getMainLooper())

    override fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    override fun postDelayed(runnable: Runnable, millis: Int) {
        handler.postDelayed(runnable, millis.toLong())
    }
}
