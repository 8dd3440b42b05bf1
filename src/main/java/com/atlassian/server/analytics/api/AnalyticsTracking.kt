/*
 * Minimal contract for recording named events, optionally with data, and flushing them.
 */
package com.atlassian.server.analytics.api

interface AnalyticsTracking {
    fun track(event: String)
    fun track(event: String, data: Map<String, Any>)
    fun flush()
}
