/*
 * Keeps a list of detach listeners and, when the page view is destroyed, calls each one with the
 * retain flag. A listener is registered at most once and stays registered from then on.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the page screen's helpers when the view is destroyed, and whether the presenter keeps its
 * state for a view that will come back (a configuration change).
 */
public class ViewDetachNotifier {

    /** Told when the page view is detached from its presenter. */
    public interface ViewDetachListener {
        /** @param isConfigChange true when the view will be recreated (the presenter is retained) */
        void onViewDetached(boolean isConfigChange);
    }

    private final List<ViewDetachListener> listeners = new ArrayList<>();

    public void registerListener(ViewDetachListener listener) {
        // Duplicate registration is ignored, using equals() through contains().
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Passes the view's destruction on to every registered listener. */
    public void onViewDestroyed(boolean retainInstance) {
        // Iterates over a copy so callbacks can register listeners without a
        // ConcurrentModificationException. retainInstance is passed through unchanged as the
        // listener's isConfigChange.
        for (ViewDetachListener listener : new ArrayList<>(listeners)) {
            listener.onViewDetached(retainInstance);
        }
    }
}
