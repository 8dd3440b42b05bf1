package com.atlassian.android.confluence.core.model.model.content.link;

/**
 * What the app does with a tapped or deep link.
 */
public enum LinkAction {
    /** Open a page by its id. */
    LOAD_CONTENT_BY_PAGE_ID,
    /** Open a page found by space key and title. */
    LOAD_CONTENT_BY_SPACE_KEY_AND_TITLE,
    /** Open the homepage of a space. */
    LOAD_HOME_PAGE_OF_SPACE,
    /** A user profile. */
    LOAD_PROFILE,
    /** Scroll the page to an offset. */
    LOAD_ANCHOR,
    /** Download an attachment and open it in a viewer. */
    LOAD_FILEVIEWER,
    /** Download an image and open it in an image viewer. */
    OPEN_IMAGE_VIEWER,
    /** A task checkbox was toggled. */
    UPDATE_TASK,
    /** Open search. */
    OPEN_SEARCH,
    /** Hand the link to another app, such as the browser. */
    OPEN_DEFAULT_APP,
    /** Ignore the link. */
    NO_OP
}
