/*
 * Watches RecyclerView scrolling and, once the last visible row is within threshold rows of the
 * adapter's total item count, posts the callback so it runs after the current scroll pass; only
 * LinearLayoutManager lists are supported.
 */
package com.atlassian.android.confluence.core.ui.base.list;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A OnScrollListener that triggers a callback when the list has scrolled within a certain threshold
 * of the bottom.
 */
public class BottomOfListListener extends RecyclerView.OnScrollListener {

    private final int threshold;
    private final BottomOfListCallback callback;

    public BottomOfListListener(int threshold, BottomOfListCallback callback) {
        this.threshold = threshold;
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int visibleItemCount = linearLayoutManager.getItemCount();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // With 20 items and threshold 5 this fires once the last visible position is 15 or
            // more, and it fires again on every later scroll event inside that zone, so the
            // callback must tolerate repeated calls.
            if (lastVisibleItem >= visibleItemCount - threshold) {
                recyclerView.post(callback::onBottomOfListReached);
            }
        } else {
            throw new IllegalStateException(
                "RecyclerView must be using a LinearLayoutManager to determine the end of list");
        }
    }

    public interface BottomOfListCallback {

        void onBottomOfListReached();
    }
}
