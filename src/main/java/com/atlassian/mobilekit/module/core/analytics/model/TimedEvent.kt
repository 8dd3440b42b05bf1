package com.atlassian.mobilekit.module.core.analytics.model

/**
 * An event that took time: its name and when it started and ended, in milliseconds.
 */
data class TimedEvent(
    val name: String,
    val startTimeMillis: Long,
    val endTimeMillis: Long
) {
    /**
     * For example, a start of 1_000 and an end of 1_250 give 250.
     */
    val durationMillis: Long
        get() = endTimeMillis - startTimeMillis
}
