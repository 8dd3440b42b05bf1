/*
 * Holds a group's name as read from the server, with no setters.
 */
package com.atlassian.mobile.confluence.rest.model.user;

/**
 * A user group.
 */
public class RestGroup {

    private String name;

    public String getName() {
        return name;
    }
}
