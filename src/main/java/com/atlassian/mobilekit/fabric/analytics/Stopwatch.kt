/*
 * Measures elapsed time per label: the injected clock's reading is stored when a label starts,
 * later reads subtract it, and an unknown label yields 0.
 */
package com.atlassian.mobilekit.fabric.analytics

import android.os.SystemClock

class Stopwatch(private val currentTimeMillis: () -> Long = { SystemClock.elapsedRealtime() }) {

    private val startTimeMap = mutableMapOf<String, Long>()

    fun recordStartEvent(label: String) {
        startTimeMap[label] = currentTimeMillis()
    }

    fun elapsedTimeSince(label: String): Long {
        val startTime = startTimeMap[label] ?: return 0L
        return currentTimeMillis() - startTime
    }
}
