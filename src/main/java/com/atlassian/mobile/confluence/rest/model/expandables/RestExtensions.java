/*
 * Request wrapper that nests the comment's location one level down, under the key location, as
 * fromContentBody sends it.
 */
package com.atlassian.mobile.confluence.rest.model.expandables;

/**
 * Extra facts about a comment: where on the page it sits.
 */
public class RestExtensions {

    private RestLocation location;

    public RestExtensions(RestLocation location) {
        this.location = location;
    }

    public RestLocation getLocation() {
        return location;
    }
}
