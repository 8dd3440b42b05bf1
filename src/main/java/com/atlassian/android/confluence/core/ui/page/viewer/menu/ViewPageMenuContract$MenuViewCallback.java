/*
 * Callbacks the menu view uses to redraw the menu, search or refresh.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.menu;

public interface ViewPageMenuContract$MenuViewCallback {
    void invalidateOptionsMenu();

    void launchSearch();

    void requestRefresh();
}
