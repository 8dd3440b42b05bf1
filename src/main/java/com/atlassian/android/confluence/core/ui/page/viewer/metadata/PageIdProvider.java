package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

/**
 * Returns the id of the page being viewed or edited.
 */
public interface PageIdProvider {
    /**
     * The page's content id (may be null while a page opened by space and title is still being resolved).
     */
    Long getPageId();
}
