/*
 * Sits in front of an Activity window's Window.Callback and forwards each callback method to the
 * callback it replaced. install records the window's current callback in wrappedCallback and puts
 * this object in its place; uninstall puts the recorded one back. A non-null wrappedCallback is
 * what isInstalled treats as installed. Nearly every method routes through
 * dispatchToWindowCallback, which picks the wrapped callback when installed and the window's
 * current callback otherwise; dispatchTouchEvent makes that choice itself and filters events when
 * not installed. Delegates stack, so they must be uninstalled in the reverse order of
 * installation.
 */
package com.atlassian.android.common.ui.utils.android.touch;

import android.content.Context;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.atlassian.android.common.ui.utils.ViewUtils;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

/**
 * Delegates calls to {@link Window.Callback} of the given window.
 */
public abstract class WindowDelegate implements Window.Callback {

    private final Window window;
    private Window.Callback wrappedCallback;

    public WindowDelegate(Context context) {
        checkNotNull(context, "WindowDelegate::<init> context cannot be null");

        // ViewUtils.getWindow unwraps ContextWrapper layers down to an Activity and throws
        // IllegalArgumentException when none is found, so a delegate can only be built for an
        // Activity-backed context.
        this.window = ViewUtils.getWindow(context);
    }

    /**
     * Installs the delegate as the window's callback, wrapping the current one
     */
    @MainThread
    public final void install() {
        // A second install does nothing; otherwise the delegate would record itself as
        // wrappedCallback and forward calls back into itself.
        if(isInstalled()) {
            return;
        }

        // The current callback has to be read before it is replaced, or the original would be
        // lost.
        this.wrappedCallback = window.getCallback();
        window.setCallback(this);
    }

    @MainThread
    public final void uninstall() {
        if(!isInstalled()) {
            // there's nothing to uninstall
            return;
        }

        // Only the top of the stack may leave. For example, A installs over the original, then B
        // installs over A, so the window holds B. Calling A.uninstall now finds B rather than A
        // and throws, instead of restoring the original and silently dropping B.
        if(window.getCallback() != this) {
            throw new IllegalStateException("you must call uninstall in reverse order");
        }

        window.setCallback(wrappedCallback);
        // Clearing marks the delegate as not installed, so install can wrap the window again
        // later.
        wrappedCallback = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return dispatchToWindowCallback(callback -> callback.dispatchKeyEvent(event));
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return dispatchToWindowCallback(callback -> callback.dispatchKeyShortcutEvent(event));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(isInstalled()) {
            return wrappedCallback.dispatchTouchEvent(event);
        }

        // When not installed, only events whose action equals ACTION_DOWN or ACTION_POINTER_DOWN
        // reach the window's current callback; moves, ups and cancels return false without being
        // dispatched.
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            // only dispatch touch down events
            return window.getCallback().dispatchTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return dispatchToWindowCallback(callback -> callback.dispatchTrackballEvent(event));
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return dispatchToWindowCallback(callback -> callback.dispatchGenericMotionEvent(event));
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return dispatchToWindowCallback(callback -> callback.dispatchPopulateAccessibilityEvent(event));
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        return dispatchToWindowCallback(callback -> callback.onCreatePanelView(featureId));
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return dispatchToWindowCallback(callback -> callback.onCreatePanelMenu(featureId, menu));
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return dispatchToWindowCallback(callback -> callback.onPreparePanel(featureId, view, menu));
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return dispatchToWindowCallback(callback -> callback.onMenuOpened(featureId, menu));
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return dispatchToWindowCallback(callback -> callback.onMenuItemSelected(featureId, item));
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        dispatchToWindowCallback(callback -> {
            callback.onWindowAttributesChanged(attrs);
            // Void callbacks return null only to satisfy CallbackAction; the result is discarded.
            return null;
        });
    }

    @Override
    public void onContentChanged() {
        dispatchToWindowCallback(callback -> {
            callback.onContentChanged();
            return null;
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        dispatchToWindowCallback(callback -> {
            callback.onWindowFocusChanged(hasFocus);
            return null;
        });
    }

    @Override
    public void onAttachedToWindow() {
        dispatchToWindowCallback(callback -> {
            callback.onAttachedToWindow();
            return null;
        });
    }

    @Override
    public void onDetachedFromWindow() {
        dispatchToWindowCallback(callback -> {
            callback.onDetachedFromWindow();
            return null;
        });
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        dispatchToWindowCallback(callback -> {
            callback.onPanelClosed(featureId, menu);
            return null;
        });
    }

    @Override
    public boolean onSearchRequested() {
        return dispatchToWindowCallback(Window.Callback::onSearchRequested);
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return dispatchToWindowCallback(callback -> callback.onSearchRequested(searchEvent));
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // Here callback is the ActionMode.Callback argument and callback1 is the window callback;
        // the next overload swaps these names.
        return dispatchToWindowCallback(callback1 -> callback1.onWindowStartingActionMode(callback));
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback1, int type) {
        return dispatchToWindowCallback(callback -> callback.onWindowStartingActionMode(callback1, type));
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        dispatchToWindowCallback(callback -> {
            callback.onActionModeStarted(mode);
            return null;
        });
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        dispatchToWindowCallback(callback -> {
            callback.onActionModeFinished(mode);
            return null;
        });
    }

    public boolean isInstalled() {
        return wrappedCallback != null;
    }

    private <T> T dispatchToWindowCallback(CallbackAction<T> callbackAction) {
        checkNotNull(callbackAction, "WindowDelegate::dispatchToSafeCallback() action cannot be null");

        // The choice is made on every call, so a delegate that is not installed forwards to
        // whatever the window holds at that moment, which may be another delegate.
        if(isInstalled()) {
            return callbackAction.call(wrappedCallback);
        }

        // it's ok to dispatch to the current window callback if we are not installed
        return callbackAction.call(window.getCallback());
    }

    /**
     * A single action type lets every Window.Callback method share the installed or not-installed
     * choice made in dispatchToWindowCallback.
     */
    interface CallbackAction<T> {
        /**
         * Invokes an action on the {@link Window.Callback}
         *
         * @return the result of the action
         */
        T call(Window.Callback callback);
    }

}
