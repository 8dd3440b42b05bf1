/*
 * Adapts a core AnalyticsTracking to the anonymous-tracking interface. Plain track calls and
 * product lookups are forwarded to the wrapped tracker, while timed events, destinations and
 * properties are ignored. Every addUser overload ignores its identifiers and tenant and returns a
 * new ServerUserTracking over the same tracker.
 */
package com.atlassian.server.analytics.api

import com.atlassian.mobilekit.module.core.analytics.interfaces.ApdexMetadata
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianAnonymousTracking
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianScreenTracking
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking
import com.atlassian.mobilekit.module.core.analytics.interfaces.UserIdentifier
import com.atlassian.mobilekit.module.core.analytics.model.AnalyticsEvent
import com.atlassian.mobilekit.module.core.analytics.model.GASv3TenantIdentifier
import com.atlassian.mobilekit.module.core.analytics.model.Product
import com.atlassian.mobilekit.module.core.analytics.model.TimedEvent

class ServerAnonymousTracker(val tracker: com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsTracking) : AtlassianAnonymousTracking {

    override fun product(): Product = tracker.product()
    /**
     * Wraps the product-specific tracker in a new adapter, so the original adapter keeps its
     * product.
     */
    override fun replacing(product: Product): AtlassianAnonymousTracking = ServerAnonymousTracker(tracker.replacing(product))

    /**
     * Timed events and Apdex metadata are dropped.
     */
    override fun publish(timedEvent: TimedEvent, apdexMeta: ApdexMetadata) {}

    override fun track(eventName: String, type: AnalyticsEvent.Type, properties: Map<String, Any>?) {
        tracker.track(eventName, type, properties)
    }


    /**
     * Every screen name gets the same ServerScreenTracker.
     */
    override fun screenTracker(screen: String): AtlassianScreenTracking = ServerScreenTracker

    override fun addUser(userIdentifier: UserIdentifier): AtlassianUserTracking = ServerUserTracking(tracker)

    override fun addUser(userIdentifier: UserIdentifier, tenant: String): AtlassianUserTracking = ServerUserTracking(tracker)

    override fun addUser(userIdentifier: UserIdentifier, tenant: String, gasV3TenantIdentifier: GASv3TenantIdentifier): AtlassianUserTracking = ServerUserTracking(tracker)

    /**
     * Ignores the destinations and returns this, so chained calls keep working.
     */
    override fun addDestinations(destinations: Set<Any>): AtlassianAnonymousTracking {
        return this
    }

    override fun addProperties(properties: Map<String, Any>): AtlassianAnonymousTracking {
        return this
    }
}
