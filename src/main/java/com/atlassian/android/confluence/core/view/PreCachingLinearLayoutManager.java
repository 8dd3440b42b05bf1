/*
 * Extends LinearLayoutManager so that each layout pass builds rows one display length beyond both
 * edges, measured in the scroll direction.
 */
package com.atlassian.android.confluence.core.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link LinearLayoutManager} that lays out one screen's worth of rows beyond each edge of the
 * visible area, so rows just off screen (e.g. the parts of a long page below the fold) are
 * already built and measured when scrolled or jumped to.
 */
public class PreCachingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Pixels of extra layout per edge, taken once from the display metrics when the manager is
     * built.
     */
    private final int extraLayoutSpace;

    public PreCachingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // The extra space is measured along the scrolling direction.
        extraLayoutSpace = orientation == RecyclerView.VERTICAL
                ? context.getResources().getDisplayMetrics().heightPixels
                : context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Example: a vertical list on a 2000 px tall display lays out up to 2000 px of rows above the
     * visible area and 2000 px below it.
     */
    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        // [0]: before the first visible row, [1]: after the last one.
        extraLayoutSpace[0] = this.extraLayoutSpace;
        extraLayoutSpace[1] = this.extraLayoutSpace;
    }
}
