/*
 * Wraps the id in its own object, so it is sent as a nested object with a single id field.
 */
package com.atlassian.mobile.confluence.rest.model.content.create;

/**
 * The id of the draft that an editor body belongs to.
 */
public class RestPublishContentId {

    private Long id;

    public RestPublishContentId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
