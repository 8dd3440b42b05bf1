/*
 * Lets scrolling content in a CoordinatorLayout drive its floating action buttons. Buttons are
 * declared as layout dependencies, so the parent can list them for the scrolling child. Vertical
 * nested scrolls then hide them when content moves down and show them when it moves up. Each
 * override delegates to the app bar scrolling behavior, so the default app bar handling is kept.
 */
package com.atlassian.android.confluence.core.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * A behavior for scrolling content that hides the FAB when scrolling down, and shows it again when scrolling up
 */
public class FabAwareScrollingViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    public FabAwareScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Counting every FloatingActionButton as a dependency is what makes getDependencies return
        // the buttons in onNestedScroll; without it the loops would find none.
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof FloatingActionButton;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepting exactly vertical scrolls guarantees onNestedScroll calls for them even when
        // the parent behavior would decline. Any other axes value is left to the parent behavior.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final View child,
                               final View target, final int dxConsumed, final int dyConsumed,
                               final int dxUnconsumed, final int dyUnconsumed) {
        // Called first so app bar offsetting happens before the buttons react.
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // hide the FABs when we're scrolling down, and show them when we're scrolling up
        if (dyConsumed > 0) {
            // When dyConsumed is 0, for example when the list is already at an edge and the scroll
            // goes unconsumed, neither branch runs and the buttons keep their current state.
            final List<View> dependencies = coordinatorLayout.getDependencies(child);
            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    ((FloatingActionButton) view).hide();
                }
            }
        } else if (dyConsumed < 0) {
            final List<View> dependencies = coordinatorLayout.getDependencies(child);
            for (View view : dependencies) {
                if (view instanceof FloatingActionButton) {
                    ((FloatingActionButton) view).show();
                }
            }
        }
    }
}
