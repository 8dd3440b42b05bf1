/*
 * Fans out two page-view events to registered listeners: view creation, which carries a
 * config-change flag, and configuration change. Each register method adds a listener at most once.
 * Each notify method calls the listeners in the order they registered. Nothing here removes a
 * listener, so every listener stays attached for as long as the notifier lives.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the page screen's helpers (stores and presenters that outlive the view) when the view has been
 * created and when it is about to be recreated for a configuration change.
 */
public class ViewCreationNotifier {

    /** Told each time the page view is created. */
    public interface ViewCreationListener {
        /** @param isConfigChange true when the view is recreated after a configuration change */
        void onViewCreated(boolean isConfigChange);
    }

    /** Told when the page view goes away for a configuration change (it will be recreated). */
    public interface ConfigChangeListener {
        void onConfigChange();
    }

    /**
     * The list order is the call order, and one list is kept for each event, so a single object
     * that wants both events must register twice.
     */
    private final List<ViewCreationListener> viewCreationListeners = new ArrayList<>();
    private final List<ConfigChangeListener> configChangeListeners = new ArrayList<>();

    public void registerViewCreationListener(ViewCreationListener listener) {
        // contains() compares with equals() by a linear scan, so registering the same listener
        // again is silently ignored rather than producing a double callback.
        if (!viewCreationListeners.contains(listener)) {
            viewCreationListeners.add(listener);
        }
    }

    public void registerConfigChangeListener(ConfigChangeListener listener) {
        if (!configChangeListeners.contains(listener)) {
            configChangeListeners.add(listener);
        }
    }

    /** Passes the view's creation on to every registered {@link ViewCreationListener}. */
    public void onViewCreated(boolean isConfigChange) {
        // The loop runs over a copy, so a listener that registers another listener during the
        // callback does not cause a ConcurrentModificationException. A listener added this way is
        // first called on the next event.
        for (ViewCreationListener listener : new ArrayList<>(viewCreationListeners)) {
            listener.onViewCreated(isConfigChange);
        }
    }

    /** Passes a configuration change on to every registered {@link ConfigChangeListener}. */
    public void onConfigChange() {
        for (ConfigChangeListener listener : new ArrayList<>(configChangeListeners)) {
            listener.onConfigChange();
        }
    }
}
