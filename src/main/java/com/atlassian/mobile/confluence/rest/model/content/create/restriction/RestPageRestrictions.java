/*
 * Request pair of restrictions sent with a page. Each side is a RestRestriction carrying its own
 * operation string, and a null side is left out of the request.
 */
package com.atlassian.mobile.confluence.rest.model.content.create.restriction;

/**
 * The read and update restrictions sent with a page.
 */
public class RestPageRestrictions {

    private RestRestriction read;

    private RestRestriction update;

    public RestPageRestrictions(RestRestriction read, RestRestriction update) {
        this.read = read;
        this.update = update;
    }

    public RestRestriction getRead() {
        return read;
    }

    public RestRestriction getUpdate() {
        return update;
    }
}
