/*
 * Names the owning content by id and type. The JSON key for contentType is type, and the
 * constructor lets code build one for a request.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.google.gson.annotations.SerializedName;

/**
 * The content a comment belongs to.
 */
public class RestContentContainer {

    private Long id;

    @SerializedName("type")
    private RestContentType contentType;

    public RestContentContainer(Long id, RestContentType contentType) {
        this.id = id;
        this.contentType = contentType;
    }

    public Long getId() {
        return id;
    }

    public RestContentType getContentType() {
        return contentType;
    }
}
