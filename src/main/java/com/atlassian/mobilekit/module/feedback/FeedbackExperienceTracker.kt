/*
 * Measures one send at a time: start records the elapsed-realtime clock, and stop turns the start
 * and end into a timed analytics event with an apdex threshold. Stop then clears the start, so
 * each result is reported only once.
 */
package com.atlassian.mobilekit.module.feedback

import android.os.SystemClock
import com.atlassian.mobilekit.module.core.analytics.interfaces.ApdexMetadata
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianAnalyticsTracking
import com.atlassian.mobilekit.module.core.analytics.model.TimedEvent
import com.atlassian.mobilekit.module.feedback.model.FeedbackResult

/**
 * Times the send-feedback experience, from the send until its result, and publishes it as a timed
 * event ("sendFeedbackSucceeded" or "sendFeedbackFailed"); a send counts as satisfying under
 * [THRESHOLD_MILLIS]. A result without a started send is not published.
 */
class FeedbackExperienceTracker internal constructor(
    private val tracking: () -> AtlassianAnalyticsTracking
) {
    /**
     * Null means no send is being timed; a second start before stop restarts the clock.
     */
    private var startTimeMillis: Long? = null

    @Synchronized
    internal fun start() {
        startTimeMillis = SystemClock.elapsedRealtime()
    }

    @Synchronized
    internal fun stop(result: FeedbackResult) {
        val start = startTimeMillis ?: return
        startTimeMillis = null
        val name = if (result is FeedbackResult.Success) "sendFeedbackSucceeded" else "sendFeedbackFailed"
        // The tracking source is resolved here, at stop, so the tracker can be built before the
        // module has set its tracking up.
        tracking().publish(
            TimedEvent(name, start, SystemClock.elapsedRealtime()),
            ApdexMetadata(TASK, THRESHOLD_MILLIS)
        )
    }

    private companion object {
        const val TASK = "sendFeedback"
        const val THRESHOLD_MILLIS = 5_000L
    }
}
