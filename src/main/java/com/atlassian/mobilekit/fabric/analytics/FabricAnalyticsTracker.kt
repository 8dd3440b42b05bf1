/*
 * Wraps an AnalyticsTracker, built once from the fixed attributes and the tag, and offers one
 * method per editor or renderer event. Paired calls share a Stopwatch keyed by name.
 * trackCreationStart and trackRenderStart record a start, and the matching complete call sends the
 * time since that start as the duration. Every send goes through a null-safe call, so with no
 * context provider the methods still run but report nothing.
 */
package com.atlassian.mobilekit.fabric.analytics

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.content.Content

/**
 * Base of the editor's and the renderer's trackers: every event carries the source, package name,
 * platform (and bridge version, when given) plus [defaultAttributes], and the "fabricEditor" tag.
 * Without an analytics context provider nothing is sent.
 */
open class FabricAnalyticsTracker(
    analyticsContextProvider: AnalyticsContextProvider?,
    source: String,
    private val platformType: PlatformType,
    packageName: String,
    bridgeVersion: String?,
    defaultAttributes: Map<String, Any?> = emptyMap()
) {
    /**
     * The maps are joined left to right and later keys win, so a defaultAttributes entry such as
     * "source" replaces the constructor's value. A null bridgeVersion leaves that key out
     * entirely.
     */
    protected val analyticsTracker: AnalyticsTracker? = analyticsContextProvider?.let {
        AnalyticsTracker(
            analyticsContextProvider = it,
            fixedAttributes = mapOf(
                "source" to source,
                "packageName" to packageName,
                "platform" to platformType.typeNameString
            ) + (bridgeVersion?.let { version -> mapOf("bridgeVersion" to version) } ?: emptyMap()) + defaultAttributes,
            fixedTags = listOf(TAG)
        )
    }

    private val stopwatch = Stopwatch()

    /**
     * The editor's way of naming events: subject, subject id and attributes of the subject.
     */
    protected fun AnalyticsTracker.track(
        eventType: EventType,
        action: String,
        editorActionSubject: String,
        editorActionSubjectId: String? = null,
        actionSubjectAttributes: Map<String, Any?> = emptyMap()
    ) {
        // This call passes actionSubject and attributes, which this extension doesn't take, so it
        // reaches AnalyticsTracker's own track rather than calling itself.
        track(
            eventType = eventType,
            action = action,
            actionSubject = editorActionSubject,
            actionSubjectId = editorActionSubjectId,
            attributes = actionSubjectAttributes
        )
    }

    /**
     * Starts timing the creation of the view.
     */
    fun trackCreationStart() {
        stopwatch.recordStartEvent(CREATION)
    }

    /**
     * Sends how long the view took to create since [trackCreationStart].
     */
    fun trackCreationComplete() {
        analyticsTracker?.track(
            eventType = EventType.OPS,
            action = "created",
            actionSubject = "renderer",
            attributes = mapOf(DURATION to stopwatch.elapsedTimeSince(CREATION))
        )
    }

    /**
     * Starts timing a render and sends the size of the document about to be rendered.
     */
    fun trackRenderStart(content: Content) {
        // The start is recorded before the nodes are counted, so the time spent counting is part
        // of the reported render duration.
        stopwatch.recordStartEvent(RENDER)
        analyticsTracker?.track(
            eventType = EventType.OPS,
            action = "renderStarted",
            actionSubject = "renderer",
            attributes = mapOf("nodes" to countNodes(content))
        )
    }

    /**
     * Sends how long the render took since [trackRenderStart].
     */
    fun trackRenderComplete() {
        analyticsTracker?.track(
            eventType = EventType.OPS,
            action = "rendered",
            actionSubject = "renderer",
            attributes = mapOf(DURATION to stopwatch.elapsedTimeSince(RENDER))
        )
    }

    fun trackExpandToggled(expanded: Boolean) {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "toggleExpand",
            actionSubject = "expand",
            attributes = mapOf("expanded" to expanded)
        )
    }

    /**
     * The three smart-link events share one subject and differ only by action, so the initialized,
     * resolved and unresolved events for one link line up by id.
     */
    fun trackSmartLinkInitialized(id: String) {
        analyticsTracker?.track(
            eventType = EventType.OPS,
            action = "initialized",
            actionSubject = SMART_LINK,
            attributes = mapOf("id" to id)
        )
    }

    fun trackSmartLinkResolved(definitionId: String, id: String) {
        analyticsTracker?.track(
            eventType = EventType.OPS,
            action = "resolved",
            actionSubject = SMART_LINK,
            attributes = mapOf("definitionId" to definitionId, "id" to id)
        )
    }

    fun trackSmartLinkUnresolved(definitionId: String, id: String, reason: String) {
        analyticsTracker?.track(
            eventType = EventType.OPS,
            action = "unresolved",
            actionSubject = SMART_LINK,
            attributes = mapOf("definitionId" to definitionId, "id" to id, "reason" to reason)
        )
    }

    /**
     * Counts the node itself plus all its descendants, depth first; null children count as none.
     * For example, a document with two paragraphs, each holding one text node, gives 1 + (1 + 1) +
     * (1 + 1) = 5.
     */
    private fun countNodes(content: Content): Int = 1 + (content.content?.sumOf { countNodes(it) } ?: 0)

    /**
     * Why a smart link shows as a plain link; [string] is the value sent.
     */
    enum class UnresolvedSmartLinkReason(val string: String) {
        RESOLVING("resolving"),
        NOT_FOUND("not-found"),
        UNAUTHORIZED("unauthorized"),
        FORBIDDEN("forbidden"),
        ERRORED("errored")
    }

    private companion object {
        const val TAG = "fabricEditor"
        /**
         * These are the names of the stopwatch marks; a start and its completion must use the same
         * one.
         */
        const val CREATION = "creation"
        const val RENDER = "render"
        const val DURATION = "duration"
        const val SMART_LINK = "smartLink"
    }
}
