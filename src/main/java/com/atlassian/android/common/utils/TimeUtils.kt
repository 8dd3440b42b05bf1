package com.atlassian.android.common.utils

import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

/**
 * Whole seconds since 1970-01-01T00:00:00Z at [dateTime]; the milliseconds are dropped.
 */
fun getEpochSeconds(dateTime: DateTime): Long = TimeUnit.MILLISECONDS.toSeconds(dateTime.millis)
