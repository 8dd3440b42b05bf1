/*
 * CoordinatorLayout behavior that keeps the floating action button above the comment input view by
 * following that view's height and translation.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.atlassian.confluence.server.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ViewPageFabBehavior extends FloatingActionButton.Behavior {

    public ViewPageFabBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean layoutDependsOn(CoordinatorLayout parent,
            FloatingActionButton child, View dependency) {
        // Only the view with id comment_input_v counts as a dependency, so changes to any other
        // sibling leave the FAB alone.
        return dependency.getId() == R.id.comment_input_v;
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent,
            final FloatingActionButton fab, final View commentInputView) {
        if (commentInputView.getId() == R.id.comment_input_v) {

            // The update is posted to the parent's queue, so it runs after the current pass and
            // reads the input's height and translation then. Example: height 120 and translation 0
            // give -120, lifting the FAB by 120 px; translation 200 gives 80, which ends up as 0.
            parent.post(() -> {
                // Lift the FAB above the comment input; the translation is always at most 0
                float newTranslationY =
                        Math.min(0, commentInputView.getTranslationY() - commentInputView.getHeight());

                fab.setTranslationY(newTranslationY);
            });

            // Returns true at once, before the posted translation change has run.
            return true;
        }

        return super.onDependentViewChanged(parent, fab, commentInputView);
    }
}
