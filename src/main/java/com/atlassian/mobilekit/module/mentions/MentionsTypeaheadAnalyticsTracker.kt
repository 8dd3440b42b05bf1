/*
 * Reports mention typeahead events through an AnalyticsTracker that adds fixed attributes and tags
 * to each event. The typeahead framework sets the session id, and each non-null id logs an
 * "invoked" event. The framework then calls the cancel, render and select hooks. Each of these
 * sends the shared session, duration and query-shape attributes. MentionTypeaheadProvider reads
 * getSessionId to pass into its queries and records.
 */
package com.atlassian.mobilekit.module.mentions

import com.atlassian.mobilekit.elements.typeahead.nextgen.SelectionSource
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadAnalyticsTracker
import com.atlassian.mobilekit.fabric.analytics.AnalyticsTracker
import com.atlassian.mobilekit.fabric.analytics.EventType
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider

class MentionsTypeaheadAnalyticsTracker(
        analyticsContextProvider: AnalyticsContextProvider
) : TypeaheadAnalyticsTracker<MentionTypeaheadEntry>() {
    /**
     * This stays null until the framework sets it. Setting null clears it without logging
     * anything.
     */
    private var sessionId: String? = null

    private val fixedTags = listOf("fabricElements")
    /**
     * These match the constants in MentionsAnalyticsTracker, plus typeaheadVersion.
     */
    private val fixedAttributes: Map<String, String> = mapOf(
            "packageVersion" to "24.0.0",
            "packageName" to "mentions",
            "typeaheadVersion" to "2.0"
    )
    private val tracker =
            AnalyticsTracker(
                    analyticsContextProvider = analyticsContextProvider,
                    fixedAttributes = fixedAttributes,
                    fixedTags = fixedTags
            )

    fun getSessionId(): String? {
        return this.sessionId
    }

    override fun setSessionId(value: String?) {
        this.sessionId = value
        // Every non-null assignment logs "invoked", including a repeat of the same id.
        value?.apply { trackSessionStarted(this) }
    }

    private fun trackSessionStarted(sessionId: String) {
        tracker.track(
                eventType = EventType.UI,
                action = "invoked",
                actionSubject = "mentionTypeahead",
                attributes = mapOf("sessionId" to sessionId)
        )
    }

    override fun onCancelled(sessionId: String, duration: Long, query: String) {
        tracker.track(
                eventType = EventType.UI,
                action = "cancelled",
                actionSubject = "mentionTypeahead",
                attributes = commonAttributes(sessionId, query, duration)
        )
    }

    override fun onRenderedResults(
            sessionId: String,
            query: String,
            duration: Long,
            items: List<MentionTypeaheadEntry>
    ) {
        tracker.track(
                eventType = EventType.OPS,
                action = "rendered",
                actionSubject = "mentionTypeahead",
                attributes =
                        mapOf("userIds" to items.map { it.mention.id }) +
                                commonAttributes(sessionId, query, duration)
        )
    }

    override fun onItemSelected(
            sessionId: String,
            position: Int,
            duration: Long,
            query: String,
            selectionSource: SelectionSource,
            item: MentionTypeaheadEntry
    ) {
        // CLICK becomes "clicked" and ENTER becomes "pressed". The when has no else, so it relies
        // on these two SelectionSource values.
        val action =
                when (selectionSource) {
                    SelectionSource.CLICK -> "clicked"
                    SelectionSource.ENTER -> "pressed"
                }

        tracker.track(
                eventType = EventType.UI,
                action = action,
                actionSubject = "mentionTypeahead",
                attributes =
                        mapOf(
                                "position" to position,
                                "accessLevel" to item.mention.accessLevel.toString(),
                                "userType" to item.mention.userType.toString(),
                                "userId" to item.mention.id,
                        ) +
                                commonAttributes(sessionId, query, duration)
        )
    }

    /**
     * The query text itself is never sent, only its shape. For example, "ann s" gives queryLength
     * 5 and spaceInQuery true.
     */
    private fun commonAttributes(
            sessionId: String,
            query: String,
            duration: Long
    ): Map<String, Any?> =
            mapOf(
                    "sessionId" to sessionId,
                    "duration" to duration,
                    "queryLength" to query.length,
                    "spaceInQuery" to query.contains(" ")
            )
}
