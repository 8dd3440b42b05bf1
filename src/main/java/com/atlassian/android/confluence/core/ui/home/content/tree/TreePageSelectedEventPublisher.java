package com.atlassian.android.confluence.core.ui.home.content.tree;

import com.atlassian.android.confluence.core.model.model.tree.TreePage;

/**
 * Forwards page selection events to the registered {@link PageSelectedListener}, if there is one.
 */
public class TreePageSelectedEventPublisher {

    /**
     * Holds at most one listener. Setting a new one replaces the old one, and setting null
     * detaches it.
     */
    private PageSelectedListener listener;

    public void setListener(PageSelectedListener listener) {
        this.listener = listener;
    }

    public void onRootPageSelected(TreePage treePage) {
        if (listener != null) {
            listener.onRootPageSelected(treePage);
        }
    }

    /**
     * With no listener set, the event counts as not consumed.
     */
    public boolean onChildlessPageSelected(TreePage treePage) {
        return listener != null && listener.onChildlessPageSelected(treePage);
    }

    public interface PageSelectedListener {

        /**
         * The root page has been selected
         *
         * @param page selected page
         */
        void onRootPageSelected(TreePage page);

        /**
         * A page which doesn't have any children has been selected
         *
         * @return true if the listener consumed the event, otherwise false.
         */
        boolean onChildlessPageSelected(TreePage page);
    }
}
