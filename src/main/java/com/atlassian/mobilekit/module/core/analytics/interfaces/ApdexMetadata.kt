package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * Describes how a timed event is scored for apdex: the task it measures and the duration, in
 * milliseconds, under which the task counts as satisfying.
 */
data class ApdexMetadata(
    val task: String,
    val thresholdMillis: Long
)
