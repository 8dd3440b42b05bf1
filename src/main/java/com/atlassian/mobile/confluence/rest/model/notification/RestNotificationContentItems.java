/*
 * Read-only Gson model. Each of page, space and comment is filled only when present in the JSON,
 * so callers must check each one for null before use.
 */
package com.atlassian.mobile.confluence.rest.model.notification;

import com.atlassian.mobile.confluence.rest.model.comment.RestComment;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;

/**
 * What a notification is about: the page, its space and, for comments, the comment.
 */
public class RestNotificationContentItems {

    private RestNotificationPage page;

    private RestSpace space;

    private RestComment comment;

    public RestNotificationPage getPage() {
        return page;
    }

    public RestSpace getSpace() {
        return space;
    }

    public RestComment getComment() {
        return comment;
    }
}
