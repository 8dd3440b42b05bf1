/*
 * Draws a decision item's plate with the block background and the decision icon, and enlarges its
 * bounds beyond the base plate. When the span lifecycle calls it, it reports insertion and removal
 * through the optional analytics tracker. With a null context no drawables are loaded.
 */
package com.atlassian.mobilekit.module.actions

import android.content.Context
import android.graphics.Rect
import com.atlassian.mobilekit.module.renderer.core.PlateSpan
import com.atlassian.mobilekit.module.renderer.core.SpanLifecycle

class DecisionMarkerSpan @JvmOverloads constructor(
    private val context: Context?,
    val listLocalId: String?,
    val localId: String?,
    private val analyticsTracker: ActionsDecisionsAnalyticsTracker? = null
) : PlateSpan(
    context,
    (if (context != null) context.getDrawableById(R.drawable.block_item_bg) else null),
    (if (context != null) context.getDrawableById(R.drawable.ic_decision) else null)
), SpanLifecycle {

    override fun onAdjustBounds(bounds: Rect) {
        super.onAdjustBounds(bounds)
        // The top moves up while the bottom and right edges grow, so the plate extends past the
        // base bounds on three sides.
        bounds.top -= dpToPx(context, R.dimen.action_decision_padding_top)
        bounds.bottom += dpToPx(context, R.dimen.plate_padding_top)
        bounds.right += dpToPx(context, R.dimen.plate_padding_top)
    }

    override fun onAdded() {
        analyticsTracker?.trackDecisionInserted()
    }

    override fun onRemoved() {
        analyticsTracker?.trackDecisionDeleted()
    }
}
