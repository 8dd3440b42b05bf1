/*
 * Wraps a range of text in a new decision or action marker span, giving the list and the item
 * fresh random UUID ids, then adds the shared padding from BaseSpanner. Both public entry points
 * follow the same order: make the ids, build an optional analytics tracker keyed by them, set the
 * span, then pad. The tracker sees the new item as the only item of a new list and reports in the
 * NEW user context.
 */
package com.atlassian.mobilekit.module.actions

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.service.ActionParam
import java.util.UUID

/**
 * Turns a range of the editor's text into a new action or decision: a marker span (with fresh list
 * and item ids) over the range, plus the padding above and below. With an analytics context
 * provider the marker reports its insertion and deletion for the given container and object.
 */
object ActionDecisionMarkerSpanner : BaseSpanner() {

    @JvmStatic
    fun applyDecisionMarker(
        context: Context,
        containerId: String,
        objectId: String,
        spannable: Spannable,
        start: Int,
        end: Int,
        analyticsContextProvider: AnalyticsContextProvider?
    ) {
        val listLocalId = newId()
        val localId = newId()
        val tracker = tracker(analyticsContextProvider, containerId, objectId, localId, listLocalId)
        // INCLUSIVE_INCLUSIVE lets the marker stretch over text typed at either edge of the range.
        spannable.setSpan(DecisionMarkerSpan(context, listLocalId, localId, tracker), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        applyPadding(context, spannable, start, end)
    }

    @JvmStatic
    fun applyActionMarker(
        context: Context,
        containerId: String,
        objectId: String,
        spannable: Spannable,
        start: Int,
        end: Int,
        analyticsContextProvider: AnalyticsContextProvider?
    ) {
        val listLocalId = newId()
        val localId = newId()
        val tracker = tracker(analyticsContextProvider, containerId, objectId, localId, listLocalId)
        // Same steps as the decision path; only the span class differs.
        spannable.setSpan(ActionMarkerSpan(context, listLocalId, localId, tracker), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        applyPadding(context, spannable, start, end)
    }

    /**
     * Position 0 in a list of size 1, because each marker made here starts its own list. A null
     * provider is passed on to the factory unchanged, and the nullable return type allows no
     * tracker.
     */
    private fun tracker(
        analyticsContextProvider: AnalyticsContextProvider?,
        containerId: String,
        objectId: String,
        localId: String,
        listLocalId: String
    ): ActionsDecisionsAnalyticsTracker? =
        AnalyticsTrackerFactory(analyticsContextProvider).createAnalyticsTracker(
            UserContext.NEW,
            ActionParam(containerId, objectId, localId),
            ActionDecisionListContext(listLocalId, 0, 1)
        )

    /**
     * A random UUID string, so each marker gets ids of its own.
     */
    private fun newId(): String = UUID.randomUUID().toString()
}
