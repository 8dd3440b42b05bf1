/*
 * Read-only Gson model. lastSeen stays null when the server omits it, so callers must check before
 * comparing times.
 */
package com.atlassian.mobile.confluence.rest.model.expandables;

import org.joda.time.DateTime;

/**
 * When the current user last saw a piece of content.
 */
public class RestViewed {

    private DateTime lastSeen;

    public DateTime getLastSeen() {
        return lastSeen;
    }
}
