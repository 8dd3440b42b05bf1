/*
 * Response model filled by Gson. location names where a page would go, and the permission inside
 * currentUser tells whether restrictions may be set there.
 */
package com.atlassian.mobile.confluence.rest.model.content;

/**
 * What the app needs before creating a page at a location: the location and whether the user may
 * set restrictions there.
 */
public class RestCreateMetadata {

    private RestContentLocation location;

    private RestMetadataCurrentUser currentUser;

    public RestContentLocation getLocation() {
        return location;
    }

    public RestMetadataCurrentUser getCurrentUser() {
        return currentUser;
    }
}
