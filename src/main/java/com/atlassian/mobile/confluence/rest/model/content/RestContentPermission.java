/*
 * Permission flags read from JSON by Gson. Each primitive boolean stays false when the server
 * omits it, so a missing key means not allowed.
 */
package com.atlassian.mobile.confluence.rest.model.content;

/**
 * What the current user may do with a piece of content.
 */
public class RestContentPermission {

    private boolean update;

    private boolean delete;

    /** may change restrictions */
    private boolean setPermission;

    public boolean isUpdate() {
        return update;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean hasSetPermission() {
        return setPermission;
    }
}
