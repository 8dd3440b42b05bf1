/*
 * Helpers for the view that launches search: prepareSearchLaunch returns the anchor's screen left
 * edge and horizontal centre, then hides the anchor, and searchReturned shows it again.
 */
package com.atlassian.android.confluence.core.ui.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SearchLayoutUtil {

    /**
     * Example: an anchor at screen x 600 that is 96 px wide returns {600, 648}; the screen y
     * coordinate is overwritten.
     */
    public static int[] prepareSearchLaunch(@NonNull View anchorView) {
        final int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // second slot holds the horizontal centre of the anchor
        location[1] = location[0] + (anchorView.getWidth() / 2);
        anchorView.setAlpha(0f);
        return location;
    }

    public static void searchReturned(@Nullable View anchorView) {
        if (anchorView != null) {
            anchorView.setAlpha(1f);
        }
    }
}
