/*
 * Gson model for one saved-list entry. It is lighter than RestDetailedContent, with no body, space
 * or metadata. contentType is read from the JSON key "type", and timeToRead is a ready-made string
 * rather than a number.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.atlassian.mobile.confluence.rest.model.user.RestUser;
import com.google.gson.annotations.SerializedName;

/**
 * An item of the current user's saved list.
 */
public class RestSavedContent {

    private Long id;

    @SerializedName("type")
    private RestContentType contentType;

    private String title;

    private RestUser author;

    private String timeToRead;

    public Long getId() {
        return id;
    }

    public RestContentType getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public RestUser getAuthor() {
        return author;
    }

    public String getTimeToRead() {
        return timeToRead;
    }
}
