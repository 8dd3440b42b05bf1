/*
 * Extends AnalyticsTracking with start and stop calls that bracket a UI viewed event; the two
 * start overloads differ only in whether properties ride along.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * Tracking for a known user. Besides plain events it times how long the user views the UI: a
 * start call begins the viewed event and the stop call reports it.
 */
interface UserTracking : AnalyticsTracking {
    fun startUIViewedEvent()

    /**
     * The properties are reported with the viewed event when it stops.
     */
    fun startUIViewedEvent(properties: Map<String, Any>)

    fun stopUIViewedEvent()
}
