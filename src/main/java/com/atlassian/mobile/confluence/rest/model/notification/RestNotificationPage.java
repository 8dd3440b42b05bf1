/*
 * Read-only Gson model that is smaller than RestDetailedContent, with no body or author.
 * contentType comes from the JSON key "type". metadata brings the same RestMetadata that tree and
 * list content use.
 */
package com.atlassian.mobile.confluence.rest.model.notification;

import com.atlassian.mobile.confluence.rest.model.content.RestContentType;
import com.atlassian.mobile.confluence.rest.model.expandables.RestMetadata;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * The page a notification is about.
 */
public class RestNotificationPage {

    private Long id;

    @SerializedName("type")
    private RestContentType contentType;

    private String title;

    private DateTime lastModifiedDate;

    private RestMetadata metadata;

    public Long getId() {
        return id;
    }

    public RestContentType getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public DateTime getLastModifiedDate() {
        return lastModifiedDate;
    }

    public RestMetadata getMetadata() {
        return metadata;
    }
}
