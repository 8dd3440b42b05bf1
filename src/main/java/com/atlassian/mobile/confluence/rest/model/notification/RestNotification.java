/*
 * Read-only Gson model that ties an id and a read flag to the action behind the notification. read
 * is false when the key is omitted.
 */
package com.atlassian.mobile.confluence.rest.model.notification;

/**
 * A notification of the current user.
 */
public class RestNotification {

    private Long id;

    private boolean read;

    private RestNotificationAction action;

    public Long getId() {
        return id;
    }

    public boolean getRead() {
        return read;
    }

    public RestNotificationAction getAction() {
        return action;
    }
}
