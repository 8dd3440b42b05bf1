/*
 * Gson model used in both directions. title and type have no setter or constructor argument, so
 * only Gson fills them when reading. Gson can use the no-argument constructor, and the id-only
 * constructor is for building requests.
 */
package com.atlassian.mobile.confluence.rest.model.expandables;

import com.atlassian.mobile.confluence.rest.model.content.RestContentType;

/**
 * A page above another in the page tree. Only the id is sent when the app names a parent.
 */
public class RestAncestor {

    private Long id;

    private String title;

    private RestContentType type;

    public RestAncestor() {
    }

    public RestAncestor(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public RestContentType getType() {
        return type;
    }
}
