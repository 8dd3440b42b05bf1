/*
 * Gson model for one node of the page tree. It nests its own type through child, a
 * RestResultHolder of RestTreeContent, so a single response can carry several levels.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.expandables.RestMetadata;
import com.google.gson.annotations.SerializedName;

/**
 * A page in the page tree. Its children, one page of them, come in child when asked for.
 */
public class RestTreeContent {

    private Long id;

    private String title;

    @SerializedName("type")
    private RestContentType contentType;

    /**
     * The children count in metadata tells whether a node has children even when child was not
     * requested and is null.
     */
    private RestMetadata metadata;

    private RestResultHolder<RestTreeContent> child;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public RestContentType getContentType() {
        return contentType;
    }

    public RestMetadata getMetadata() {
        return metadata;
    }

    public RestResultHolder<RestTreeContent> getChild() {
        return child;
    }
}
