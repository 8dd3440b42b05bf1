package com.atlassian.android.common.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

public class ViewUtils {

    /**
     * Sets the visibility of all given views
     *
     * @param isVisible true means visible, false means gone
     * @param views     the views to hide/show
     */
    public static void visibleIf(boolean isVisible, @Nullable View... views) {
        // Null elements are skipped, but a null array itself throws NullPointerException.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(isVisible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Sets the text of a TextView or hides it if empty
     *
     * @param text     - the text to be set into the {@link TextView}
     * @param textView - the view whose text will be set
     */
    public static void setTextOrHide(CharSequence text, TextView textView) {
        // TextUtils.isEmpty treats null and "" alike; hiding leaves the previous text in place.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Sets alpha on the views given
     *
     * @param alpha - the alpha to set
     * @param views - a list of {@link View}s to be set
     */
    public static void setAlpha(float alpha, @Nullable View... views) {
        for (View view : views) {
            if (view != null) {
                view.setAlpha(alpha);
            }
        }
    }

    /**
     * Sets the visibility of all given views
     *
     * @param visibility either of {@link View#GONE}, {@link View#VISIBLE} or {@link View#INVISIBLE}
     * @param views      the views whose visibility will be changed
     */
    public static void setVisibility(int visibility, @Nullable View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * Executes an action on pre draw on a given view. This method checks integrity of a given view and skips the action
     * if the invocation condition is not met. It also takes care of removing the listener when triggered
     *
     * Please make sure to use this method only in UI thread context
     *
     * NB: this method runs the action with draw frame set to true
     *
     * @param view   the view that will listen for pre draw
     * @param action the action to run
     */
    public static void onPreDraw(View view, Runnable action) {
        onPreDraw(view, true, action);
    }

    /**
     * Executes an action on pre draw on a given view. This method checks integrity of a given view and skips the action
     * if the invocation condition is not met. It also takes care of removing the listener when triggered
     *
     * Please make sure to use this method only in UI thread context
     *
     * @param view   the view that will listen for pre draw
     * @param drawFrame true means the frame is presented to the user, false means cancel the frame
     * 
     * @param action the action to run
     */
    public static void onPreDraw(View view, boolean drawFrame, Runnable action) {
        checkNotNull(view, "ViewUtils::onPreDraw() view cannot be null");
        checkNotNull(action, "ViewUtils::onPreDraw() action cannot be null");

        // Checked up front so no listener is added to a dead observer or for a destroyed activity.
        if (canExecutePreDrawAction(view)) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Checked again at draw time because the activity may be destroyed meanwhile;
                    // the listener then stays registered and the action does not run on that pass.
                    if (canExecutePreDrawAction(view)) {
                        // Removed before running, so the action fires once even if it causes
                        // another draw.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                        action.run();
                    }
                    // Returned on every pass, including ones where the action was skipped; false
                    // cancels that frame.
                    return drawFrame;
                }
            });
        }
    }

    private static boolean canExecutePreDrawAction(View view) {
        if (isActivityDestroyed(view.getContext())) {
            return false;
        }

        if (!view.getViewTreeObserver().isAlive()) {
            return false;
        }

        return true;
    }

    /**
     * Determines whether the context is an activity and is destroyed
     *
     * @param context the context to use
     * @return true if the context is indeed an activity and is destroyed, false otherwise
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        } else if (context instanceof ContextWrapper) {
            // Unwraps ContextWrapper layers until an Activity is found; a context with no Activity
            // underneath counts as not destroyed.
            return isActivityDestroyed(((ContextWrapper) context).getBaseContext());
        }

        return false;
    }

    /**
     * Can this nested scroll view scroll?
     *
     * @param nestedScrollView the scroll view, must not be null
     * @return true if so, otherwise false
     */
    @MainThread
    public static boolean canScroll(@NonNull NestedScrollView nestedScrollView) {
        return hasRoomToScroll(nestedScrollView);
    }

    /**
     * Can this scroll view scroll?
     *
     * @param scrollView the scroll view, must not be null
     * @return true if so, otherwise false
     */
    @MainThread
    public static boolean canScroll(@NonNull ScrollView scrollView) {
        return hasRoomToScroll(scrollView);
    }

    private static boolean hasRoomToScroll(@NonNull ViewGroup viewGroup) {
        boolean hasRoomToScroll = false;

        // Only the first child is measured, since ScrollView and NestedScrollView hold a single
        // direct child; with no child, the result is false.
        View scrollView = viewGroup.getChildAt(0);

        if (scrollView != null) {
            int scrollViewHeight = scrollView.getHeight();
            // The child plus vertical padding must exceed the container. Example: height 500,
            // padding 16 and 16, child 480 gives 500 < 512, so it can scroll.
            hasRoomToScroll = viewGroup.getHeight() < scrollViewHeight + viewGroup.getPaddingTop() + viewGroup.getPaddingBottom();
        }

        return hasRoomToScroll;
    }

    /**
     * Gets the view location relative to window.
     *
     * @param view must not be null
     * @return int[2] meaning [x, y] array
     */
    @MainThread
    public static int[] getLocationInWindow(@NonNull View view) {
        checkNotNull(view, "ViewUtils::getLocationInWindow() view cannot be null");

        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /**
     * Obtain a context's window
     *
     * @param context, must not be null
     * @return window of the context
     * @throws IllegalArgumentException if no window can be found for the context
     */
    @MainThread
    public static Window getWindow(@NonNull Context context) {
        checkNotNull(context, "ViewUtils::getWindow() context cannot be null");

        if (context instanceof Activity) {
            return ((Activity) context).getWindow();
        } else if (context instanceof ContextWrapper) {
            return getWindow(((ContextWrapper) context).getBaseContext());
        }

        // Reached for a context, such as the application context, with no Activity anywhere in its
        // wrapper chain.
        throw new IllegalArgumentException("no window found for context");
    }

}
