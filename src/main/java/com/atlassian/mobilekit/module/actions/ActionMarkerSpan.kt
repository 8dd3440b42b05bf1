/*
 * A plate span for the editor that draws the block background and action icon and carries the list
 * and item ids. When the span lifecycle calls onAdded and onRemoved, it reports through its
 * optional tracker. With a null context no drawables are loaded.
 */
package com.atlassian.mobilekit.module.actions

import android.content.Context
import android.graphics.Rect
import com.atlassian.mobilekit.module.renderer.core.PlateSpan
import com.atlassian.mobilekit.module.renderer.core.SpanLifecycle

/**
 * Marks the editor's text as an action item: the plate with the action icon, which remembers the
 * list and item it came from so they are kept when the text is saved.
 */
class ActionMarkerSpan @JvmOverloads constructor(
    private val context: Context?,
    val listLocalId: String?,
    val localId: String?,
    private val analyticsTracker: ActionsDecisionsAnalyticsTracker? = null
) : PlateSpan(
    context,
    (if (context != null) context.getDrawableById(R.drawable.block_item_bg) else null),
    (if (context != null) context.getDrawableById(R.drawable.ic_action_item) else null)
), SpanLifecycle {

    /**
     * Like the decision marker, the plate grows by the action/decision padding at the top and the
     * plate padding at the bottom and right.
     */
    override fun onAdjustBounds(bounds: Rect) {
        // The base plate sets the bounds first, and the offsets below are added to what it set.
        super.onAdjustBounds(bounds)
        bounds.top -= dpToPx(context, R.dimen.action_decision_padding_top)
        // The bottom and right edges both reuse the plate top-padding dimension.
        bounds.bottom += dpToPx(context, R.dimen.plate_padding_top)
        bounds.right += dpToPx(context, R.dimen.plate_padding_top)
    }

    override fun onAdded() {
        // With no tracker, nothing is reported.
        analyticsTracker?.trackActionInserted()
    }

    override fun onRemoved() {
        analyticsTracker?.trackActionDeleted()
    }
}
