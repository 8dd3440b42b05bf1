/*
 * Read-only Gson model nested in RestVanillaContent. createdBy and createdDate stay null when the
 * server omits history or either field.
 */
package com.atlassian.mobile.confluence.rest.model.expandables;

import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import org.joda.time.DateTime;

/**
 * Who created a piece of content, and when.
 */
public class RestHistory {

    private RestUser createdBy;

    private DateTime createdDate;

    public RestUser getCreatedBy() {
        return createdBy;
    }

    public DateTime getCreatedDate() {
        return createdDate;
    }
}
