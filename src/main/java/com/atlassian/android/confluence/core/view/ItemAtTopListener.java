package com.atlassian.android.confluence.core.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener for when an item appears at the recyclerview top.
 * Listens for scroll events and triggers {@link ItemAtTopListener#onTopItemChanged(int)} when the first item becomes
 * completely visible again, or when it stops being completely visible while scrolling away from the top.
 */
public abstract class ItemAtTopListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager manager;
    /**
     * Starts at 0, so the first callback comes when the top item stops being fully visible.
     */
    private int oldFirstFullyVisible = 0;

    public ItemAtTopListener(LinearLayoutManager manager) {
        this.manager = manager;
    }

    /**
     * Final, so subclasses can only react through onTopItemChanged.
     */
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Intentionally empty
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int firstPartiallyVisible = manager.findFirstVisibleItemPosition(); // Ignores the amount of top item exposed
        // Returns NO_POSITION (-1) when nothing is fully visible, which counts as not being at the
        // top.
        int firstFullyVisible = manager.findFirstCompletelyVisibleItemPosition();

        /*
        Trigger the callback in the following scenarios:
        1. When the top row is fully visible and was previously not
        2. When the top row is no longer fully visible but was previously.
        */
        if (firstFullyVisible == 0 && oldFirstFullyVisible != 0) { // Case 1
            // A new item at the top is now fully visible
            onTopItemChanged(firstFullyVisible);
            oldFirstFullyVisible = firstFullyVisible;
        } else if (firstFullyVisible != 0 && oldFirstFullyVisible == 0) {
            // The top item was fully visible before but is not anymore
            if (firstPartiallyVisible == 0 &&
                    manager.getChildAt(firstPartiallyVisible).getTop() >= -1) { //Top is either 0 or -1
                // Ignore this if the item here is still fully visible
                return;
            }
            // The early return above leaves oldFirstFullyVisible unchanged, so a later scroll can
            // still report the change. Only moves to and from position 0 ever fire.
            onTopItemChanged(firstFullyVisible);
            oldFirstFullyVisible = firstFullyVisible;
        }
    }

    /**
     * Callback for when the child item at the top of the screen is different
     *
     * @param position of the item currently at the top of the recyclerview
     */
    protected abstract void onTopItemChanged(int position);


}
