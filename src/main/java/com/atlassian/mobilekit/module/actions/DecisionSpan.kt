/*
 * Decision plate without analytics. It uses the same drawables as DecisionMarkerSpan but shrinks
 * its bounds, moving the top down by the small plate padding and the bottom up by the top padding.
 */
package com.atlassian.mobilekit.module.actions

import android.content.Context
import android.graphics.Rect
import com.atlassian.mobilekit.module.renderer.core.PlateSpan

class DecisionSpan(private val context: Context?) : PlateSpan(
    context,
    (if (context != null) context.getDrawableById(R.drawable.block_item_bg) else null),
    (if (context != null) context.getDrawableById(R.drawable.ic_decision) else null)
        ) {
    override fun onAdjustBounds(bounds: Rect) {
        super.onAdjustBounds(bounds)

        bounds.top += dpToPx(context, R.dimen.plate_padding_small)
        bounds.bottom -= dpToPx(context, R.dimen.plate_padding_top)
    }
}
