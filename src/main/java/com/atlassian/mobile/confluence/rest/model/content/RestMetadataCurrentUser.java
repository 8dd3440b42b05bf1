/*
 * Gson model of the current user's state, shared by RestContentMetadata, RestCreateMetadata and
 * RestMetadata. viewed and permission stay null when the server omits them, so callers must
 * null-check before reading lastSeen or the permission flags.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.atlassian.mobile.confluence.rest.model.expandables.RestViewed;

/**
 * The current user's relation to a piece of content or a space. Each flag is false when the
 * server leaves it out.
 */
public class RestMetadataCurrentUser {

    private boolean liked;

    private boolean saved;

    private boolean watched;

    private RestViewed viewed;

    private RestContentPermission permission;

    public boolean isLiked() {
        return liked;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isWatched() {
        return watched;
    }

    public RestViewed getViewed() {
        return viewed;
    }

    public RestContentPermission getPermission() {
        return permission;
    }
}
