/*
 * Request model for one operation's restriction: an operation name plus the users and groups in a
 * RestMappedRestrictions. It is built directly or through empty.
 */
package com.atlassian.mobile.confluence.rest.model.content.create.restriction;

import com.atlassian.mobile.confluence.rest.model.user.RestGroup;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import java.util.Collections;

/**
 * Who may do one operation ("read" or "update") on a page. Empty lists lift the restriction.
 */
public class RestRestriction {

    private String operation;

    private RestMappedRestrictions restrictions;

    public RestRestriction(String operation, RestMappedRestrictions restrictions) {
        this.operation = operation;
        this.restrictions = restrictions;
    }

    /**
     * No users and no groups: anyone may do the operation.
     */
    public static RestRestriction empty(String operation) {
        // Both lists are immutable empty lists, not null, so Gson still sends them as empty arrays
        // instead of dropping them. The explicit type witnesses match the List<RestUser> and
        // List<RestGroup> constructor parameters.
        return new RestRestriction(operation,
                new RestMappedRestrictions(Collections.<RestUser>emptyList(), Collections.<RestGroup>emptyList()));
    }

    public String getOperation() {
        return operation;
    }

    public RestMappedRestrictions getRestrictions() {
        return restrictions;
    }
}
