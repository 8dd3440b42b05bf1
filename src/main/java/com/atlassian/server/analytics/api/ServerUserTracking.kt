/*
 * Wraps an AnalyticsTracking so that only product lookup, product replacement and plain track
 * calls reach it. Adding properties or destinations, publishing timed events and UI-viewed timing
 * are accepted and dropped.
 */
package com.atlassian.server.analytics.api

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsTracking
import com.atlassian.mobilekit.module.core.analytics.interfaces.ApdexMetadata
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking
import com.atlassian.mobilekit.module.core.analytics.model.AnalyticsEvent
import com.atlassian.mobilekit.module.core.analytics.model.Product
import com.atlassian.mobilekit.module.core.analytics.model.TimedEvent

internal class ServerUserTracking(
    val tracker: AnalyticsTracking
) : AtlassianUserTracking {
    override fun product(): Product = tracker.product()
    /**
     * Builds a new wrapper around the replaced tracker instead of changing this one, so the
     * original keeps its product.
     */
    override fun replacing(product: Product): AtlassianUserTracking =
        ServerUserTracking(tracker.replacing(product))

    /**
     * Returns this unchanged, so added properties never reach later track calls.
     */
    override fun addProperties(properties: Map<String, Any>): AtlassianUserTracking = this

    override fun addDestinations(destinations: Set<Any>): AtlassianUserTracking = this

    override fun track(eventName: String, type: AnalyticsEvent.Type, properties: Map<String, Any>?) {
        // Forwards the name, type and possibly null properties unchanged to the wrapped tracker.
        tracker.track(eventName, type, properties)
    }

    /**
     * The timed event and its apdex metadata are discarded.
     */
    override fun publish(timedEvent: TimedEvent, apdexMeta: ApdexMetadata) = Unit

    override fun startUIViewedEvent(): Unit = Unit
    override fun startUIViewedEvent(properties: Map<String, Any>): Unit = Unit
    override fun stopUIViewedEvent(): Unit = Unit
}
