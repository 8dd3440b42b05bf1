/*
 * Read-only model of one content item for the page view, filled by Gson from the server's JSON.
 * Field names match the JSON keys, except contentType, which is read from "type". The nested
 * author, metadata and space carry the related objects. Any part the server omits stays null, so
 * callers must check before use.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.atlassian.mobile.confluence.rest.model.expandables.RestMetadata;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * A page with its rendered body, as the page view shows it.
 */
public class RestDetailedContent {

    private Long id;

    /**
     * Bound to the JSON key "type", so the Java field can be renamed freely, but changing this
     * annotation value breaks parsing.
     */
    @SerializedName("type")
    private RestContentType contentType;

    private String title;

    /** rendered HTML */
    private String body;

    private RestUser author;

    private RestMetadata metadata;

    private RestSpace space;

    private DateTime lastModifiedDate;

    /** reading time as shown, e.g. "3 min" */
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

    public String getBody() {
        return body;
    }

    public RestUser getAuthor() {
        return author;
    }

    public RestMetadata getMetadata() {
        return metadata;
    }

    public RestSpace getSpace() {
        return space;
    }

    public DateTime getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getTimeToRead() {
        return timeToRead;
    }
}
