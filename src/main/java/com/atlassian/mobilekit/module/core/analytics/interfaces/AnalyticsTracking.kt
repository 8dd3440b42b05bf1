package com.atlassian.mobilekit.module.core.analytics.interfaces

import com.atlassian.mobilekit.module.core.analytics.model.AnalyticsEvent
import com.atlassian.mobilekit.module.core.analytics.model.Product

/**
 * Each tracker reports under the Product returned by product().
 */
interface AnalyticsTracking {
    fun replacing(newProduct: Product): AnalyticsTracking

    fun product(): Product

    /**
     * The property map may be null; the event type is passed separately from the name.
     */
    fun track(eventName: String, type: AnalyticsEvent.Type, props: Map<String, Any>?)
}
