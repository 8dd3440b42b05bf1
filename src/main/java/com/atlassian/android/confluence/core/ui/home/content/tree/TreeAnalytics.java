/*
 * Analytics hooks for opening spaces by list position and for opening the spaces tab.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree;

public interface TreeAnalytics {

    void onOpenFavoriteSpace(int position);

    void onOpenOtherSpace(int position);

    void onOpenSpacesTab();

}
