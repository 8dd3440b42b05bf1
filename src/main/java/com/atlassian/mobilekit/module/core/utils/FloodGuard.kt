/*
 * Time-based debounce: engage stamps the elapsed-realtime clock and isEngaged compares the clock
 * against that stamp; nothing is ever reset, the window simply runs out.
 */
package com.atlassian.mobilekit.module.core.utils

import android.os.SystemClock

/**
 * Drops repeated triggers: once engaged, it stays engaged for [durationMillis], and callers skip
 * their work while it is engaged.
 */
class FloodGuard(private val durationMillis: Long) {

    /**
     * Elapsed-realtime moment of the last engage; null until the first one.
     */
    @Volatile
    private var engagedAt: Long? = null

    /**
     * Starts (or restarts) the guard period from now.
     */
    fun engage() {
        engagedAt = SystemClock.elapsedRealtime()
    }

    /**
     * True while less than [durationMillis] has passed since the last [engage].
     */
    fun isEngaged(): Boolean {
        val since = engagedAt ?: return false
        // The elapsed-realtime clock ignores wall-clock changes. With a duration of 500 engaged at
        // 10_000, a check at 10_499 is engaged and one at 10_500 is not.
        return SystemClock.elapsedRealtime() - since < durationMillis
    }
}
