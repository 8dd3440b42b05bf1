/*
 * The constants are declared in this order, so ordinal() and values() follow it, and reordering
 * them changes the ordinals.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.loading;

/**
 * The stages the page screen goes through while loading: the body is fetched, then rendered, then the
 * comments load; or loading fails.
 */
public enum ViewPageLoadingState {
    FETCHING_BODY,
    RENDERING_BODY,
    COMMENTS_LOADING,
    FINISHED,
    ERROR
}
