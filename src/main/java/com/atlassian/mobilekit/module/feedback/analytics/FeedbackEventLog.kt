/*
 * Records analytics events locally instead of sending them elsewhere. Every event, timed ones
 * included, goes through track, which flattens the type, the product, the stored properties and
 * the per-event props into one string map. The tracker is immutable: replacing, addProperties and
 * addDestinations return a tracker rather than changing this one, so callers must keep the
 * returned instance. Properties survive replacing, which only swaps the product.
 */
package com.atlassian.mobilekit.module.feedback.analytics

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.core.analytics.interfaces.ApdexMetadata
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianAnonymousTracking
import com.atlassian.mobilekit.module.core.analytics.model.AnalyticsEvent
import com.atlassian.mobilekit.module.core.analytics.model.Product
import com.atlassian.mobilekit.module.core.analytics.model.TimedEvent

/**
 * The tracker behind [FeedbackAnalytics]: each feedback event (and each timed send) is recorded in
 * the app's log as a breadcrumb, so it travels with crash and error reports, and logged at debug
 * level. Screen trackers come from the interface's default and report through [track].
 */
internal class FeedbackEventLog(
    private val product: Product,
    private val properties: Map<String, Any> = emptyMap()
) : AtlassianAnonymousTracking {

    override fun product(): Product = product

    override fun replacing(newProduct: Product): AtlassianAnonymousTracking =
        FeedbackEventLog(newProduct, properties)

    override fun track(eventName: String, type: AnalyticsEvent.Type, props: Map<String, Any>?) {
        // LinkedHashMap keeps insertion order, so type and product come first. Later puts
        // overwrite, so a per-event prop named "product" beats a stored property of that name,
        // which in turn beats the product.
        val data = LinkedHashMap<String, String>()
        data["type"] = type.name.lowercase()
        data["product"] = product.name
        properties.forEach { (key, value) -> data[key] = value.toString() }
        // Null props add nothing; every value is stored through toString, so a Boolean true is
        // stored as "true".
        props?.forEach { (key, value) -> data[key] = value.toString() }
        Sawyer.safe.recordBreadcrumb(eventName, data)
        Sawyer.unsafe.d(TAG, "%s %s", eventName, data)
    }

    /**
     * Later events carry these properties too.
     */
    override fun addProperties(properties: Map<String, Any>): AtlassianAnonymousTracking =
        FeedbackEventLog(product, this.properties + properties)

    /**
     * There is one destination, the log, so this tracker is returned unchanged.
     */
    override fun addDestinations(destinations: Set<Any>): AtlassianAnonymousTracking = this

    /**
     * For example, a 1200 ms send with a 1000 ms threshold is logged with satisfied=false, while
     * exactly 1000 ms counts as satisfied.
     */
    override fun publish(timedEvent: TimedEvent, apdexMeta: ApdexMetadata) {
        track(
            timedEvent.name,
            AnalyticsEvent.Type.OPERATIONAL,
            mapOf(
                "durationMillis" to timedEvent.durationMillis,
                "task" to apdexMeta.task,
                "satisfied" to (timedEvent.durationMillis <= apdexMeta.thresholdMillis)
            )
        )
    }

    private companion object {
        const val TAG = "FeedbackAnalytics"
    }
}
