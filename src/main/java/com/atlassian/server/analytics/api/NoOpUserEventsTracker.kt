/*
 * AnalyticsTracking that discards every event and whose flush does nothing.
 */
package com.atlassian.server.analytics.api

open class NoOpUserEventsTracker : AnalyticsTracking {
    override fun track(event: String) {
    }

    override fun track(event: String, data: Map<String, Any>) {
    }

    override fun flush() = Unit
}
