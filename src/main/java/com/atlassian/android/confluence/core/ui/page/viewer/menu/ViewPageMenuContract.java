/*
 * Groups two nested interfaces. MenuView extends SavePresenter.SaveView, so a menu view also
 * receives save-view calls. MenuViewCallback lists the host actions that the menu triggers.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.menu;

import com.atlassian.android.confluence.core.ui.page.viewer.metadata.SavePresenter;

/**
 * The page viewer's options menu: the view that builds it and the host hooks it calls. Joins the two
 * halves that stood as ViewPageMenuContract$MenuView.java and ViewPageMenuContract$MenuViewCallback.java.
 */
public interface ViewPageMenuContract {

    /**
     * Anything that implements MenuView must also implement every SaveView method.
     */
    interface MenuView extends SavePresenter.SaveView {

        /**
         * Controls whether the edit action shows once the menu is rebuilt.
         */
        void enableEdit(boolean enable);

    }

    /**
     * Host hooks that the menu view calls for menu-driven actions.
     */
    interface MenuViewCallback {
        /**
         * One of the three host hooks, along with launchSearch() and requestRefresh(); the host
         * must implement all three.
         */
        void invalidateOptionsMenu();

        void launchSearch();

        void requestRefresh();
    }
}
