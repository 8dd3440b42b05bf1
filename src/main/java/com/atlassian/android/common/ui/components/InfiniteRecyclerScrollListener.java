/*
 * Pages a RecyclerView list from onScrolled, using three pieces of state: whether a page is
 * awaited, whether paging has ended, and the item count when the last page was requested. Each
 * scroll event first settles that state from the current item count, then requests a page if the
 * last visible item is near the end. The state can be saved to a Bundle and restored from it, so
 * paging carries on after the screen is recreated.
 */
package com.atlassian.android.common.ui.components;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page of a list when the user scrolls to within visibleThreshold items of its
 * end. After onNextPage() it waits until the adapter has more items before asking again, and it
 * stops asking once setHasRetrievedAllResults() is called, until reset().
 */
public abstract class InfiniteRecyclerScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Keys are prefixed with the class name so they do not clash with other entries in the same
     * Bundle.
     */
    private static final String STATE_LOADING = InfiniteRecyclerScrollListener.class.getName() + ".LOADING";
    private static final String STATE_ALL_RETRIEVED = InfiniteRecyclerScrollListener.class.getName() + ".ALL_RETRIEVED";
    private static final String STATE_PREVIOUS_TOTAL = InfiniteRecyclerScrollListener.class.getName() + ".PREVIOUS_TOTAL";

    private final LinearLayoutManager layoutManager;
    private final int visibleThreshold;

    private boolean loading;
    private boolean hasRetrievedAllResults;
    private int previousTotalItemCount;

    public InfiniteRecyclerScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * Called when the next page should be loaded.
     */
    public abstract void onNextPage();

    /**
     * RecyclerView also calls onScrolled with zero deltas after a layout changes the visible
     * range, so a first page shorter than the screen can trigger the next one without any
     * scrolling.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (hasRetrievedAllResults) {
            return;
        }

        final int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            // The list was replaced by a shorter one, so start counting again.
            previousTotalItemCount = totalItemCount;
            loading = false;
        } else if (loading && totalItemCount > previousTotalItemCount) {
            // The requested page has arrived.
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // With visibleThreshold 5 and 20 items, showing item 15 triggers a request (15 + 5 >= 20)
        // and records 20. If that page adds no items, loading stays true and nothing more is asked
        // for until the item count changes or reset() is called.
        final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (!loading && lastVisibleItem != RecyclerView.NO_POSITION
                && lastVisibleItem + visibleThreshold >= totalItemCount) {
            loading = true;
            previousTotalItemCount = totalItemCount;
            onNextPage();
        }
    }

    /**
     * No more pages will be asked for until reset().
     */
    public void setHasRetrievedAllResults() {
        hasRetrievedAllResults = true;
        loading = false;
    }

    /**
     * Forgets all paging state, for example when the list is loaded again from its first page.
     */
    public void reset() {
        hasRetrievedAllResults = false;
        loading = false;
        previousTotalItemCount = 0;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_LOADING, loading);
        outState.putBoolean(STATE_ALL_RETRIEVED, hasRetrievedAllResults);
        outState.putInt(STATE_PREVIOUS_TOTAL, previousTotalItemCount);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // A restored true loading flag holds back requests until the item count differs from the
        // restored total.
        loading = savedInstanceState.getBoolean(STATE_LOADING, false);
        hasRetrievedAllResults = savedInstanceState.getBoolean(STATE_ALL_RETRIEVED, false);
        previousTotalItemCount = savedInstanceState.getInt(STATE_PREVIOUS_TOTAL, 0);
    }
}
