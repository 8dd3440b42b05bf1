/*
 * Request model that carries only the space key, so the space is named by key rather than by id.
 */
package com.atlassian.mobile.confluence.rest.model.content.create;

/**
 * The space a page is published in.
 */
public class RestCreateSpace {

    private String key;

    public RestCreateSpace(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
