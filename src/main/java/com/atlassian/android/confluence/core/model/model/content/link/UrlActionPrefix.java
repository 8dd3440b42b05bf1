/*
 * Lists the fixed strings that link parsing matches against the part of a URL after the site's
 * base URL. TINY_URL repeats TinyUrl's own "x/" as a separate literal, so changing one does not
 * change the other.
 */
package com.atlassian.android.confluence.core.model.model.content.link;

/**
 * Leading parts of site links, relative to the site's base URL, that tell what a link opens.
 */
public enum UrlActionPrefix {
    /** spaces/KEY, spaces/viewspace.action?key=KEY, spaces/KEY/pages/ID/Title, spaces/KEY/blog/y/m/d/ID */
    SPACES("spaces/"),
    /** display/KEY, display/~username, display/KEY/Title */
    DISPLAY("display/"),
    /** pages/viewpage.action?pageId=ID or ?spaceKey=KEY&amp;title=Title */
    PAGE("pages/"),
    /** what follows PAGE for a page view */
    ACTION_VIEW_PAGE("viewpage.action"),
    /** x/TOKEN, see {@link TinyUrl} */
    TINY_URL("x/"),
    /** #profile/username */
    PROFILE("#profile/"),
    /** #content/ID */
    CONTENT("#content/");

    private final String prefix;

    UrlActionPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * PROFILE and CONTENT begin with "#", so they match a fragment rather than a path.
     */
    public String getPrefix() {
        return prefix;
    }
}
