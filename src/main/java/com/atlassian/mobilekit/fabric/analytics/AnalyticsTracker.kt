/*
 * Sends one analytics event per track call: it picks a tracking context from the event type, adds
 * the action, merged attributes, containers and tags, sets the subject id when given, and then
 * logs it.
 */
package com.atlassian.mobilekit.fabric.analytics

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianContextTracking

class AnalyticsTracker(
    private val analyticsContextProvider: AnalyticsContextProvider,
    private var fixedAttributes: Map<String, Any?>,
    private val fixedTags: List<String>
) {

    fun track(
        eventType: EventType,
        action: String,
        actionSubject: String,
        actionSubjectId: String? = null,
        attributes: Map<String, Any?> = mapOf(),
        containers: Map<String, Any> = mapOf(),
        tags: List<String> = listOf()
    ) {
        // Fixed attributes are added after the caller's, so on a shared key the fixed value wins,
        // and null values are dropped; for example {a=1, b=null} with fixed {a=2} gives {a=2}.
        val factory = analyticsContextProvider.contextFor(eventType)
            .action(action, actionSubject)
            .setAttributes(buildMap { (attributes + fixedAttributes).forEach { (key, value) -> if (value != null) put(key, value) } })
            .setContainers(containers)
            .setTags(tags + fixedTags)

        if (actionSubjectId != null) {
            factory.setSubjectId(actionSubjectId)
        }

        factory.log()
    }

    private fun AnalyticsContextProvider.contextFor(eventType: EventType): AtlassianContextTracking = when (eventType) {
        EventType.UI -> uiContext()
        EventType.OPS -> operationalContext()
        EventType.TRACK -> trackContext()
    }
}
