/*
 * Splits the nested-scrolling parent callbacks by scroll type. Touch scrolls go to
 * SwipeRefreshLayout unchanged. For non-touch scrolls the layout acts as a nested-scrolling child
 * of its own parent: it opens a nested scroll of the same type on accept, forwards each pre-scroll
 * and scroll, and closes it on stop. These overrides must stay consistent, because the parent only
 * receives dispatches between startNestedScroll and stopNestedScroll.
 */
package com.atlassian.android.common.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that passes the fling of its scrolling child on to its own nested-scrolling
 * parent. SwipeRefreshLayout takes part only in nested scrolls driven by touch, so when the child
 * keeps moving after the finger lifts (TYPE_NON_TOUCH) an enclosing CoordinatorLayout, and for
 * example its app bar, would never hear of it. Such scrolls are relayed here untouched; touch
 * scrolls keep SwipeRefreshLayout's pull-to-refresh handling.
 */
public class FlingEnabledSwipeRefreshLayout extends SwipeRefreshLayout {

    public FlingEnabledSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public FlingEnabledSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            return super.onStartNestedScroll(child, target, axes, type);
        }
        // Fling scrolls are accepted only while the layout is enabled and only on the vertical
        // axis, which matches what is forwarded below.
        return isEnabled() && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            super.onNestedScrollAccepted(child, target, axes, type);
        } else {
            // Horizontal bits are masked off. If no parent accepts, the dispatch calls below do
            // nothing.
            startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL, type);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        } else {
            // The parent consumes first and writes into consumed, which the scrolling child
            // subtracts before it scrolls itself.
            dispatchNestedPreScroll(dx, dy, consumed, null, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (type == ViewCompat.TYPE_TOUCH) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        } else {
            // What the child could not scroll goes up, so the parent can carry on a fling that
            // reached the end of the list.
            dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, null, type, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            super.onStopNestedScroll(target, type);
        } else {
            stopNestedScroll(type);
        }
    }
}
