/*
 * Holds one search hit as read from JSON: the matched content, title and excerpt text, a url path,
 * the space as a nested Container, and the modification time both as a DateTime and as ready-made
 * text. Nothing here writes the fields, so each is null when the response omits it.
 */
package com.atlassian.mobile.confluence.rest.model.search;

import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One search hit: the content, its highlighted title and excerpt, and its space.
 */
public class RestSearchResult {

    private RestVanillaContent content;

    /** with highlight markers */
    private String title;

    /** with highlight markers */
    private String excerpt;

    /**
     * Gson reads the JSON key url into this field through the annotation, so the field can be
     * renamed freely but the annotation value cannot.
     */
    @SerializedName("url")
    private String urlPath;

    /** the space */
    private Container resultGlobalContainer;

    private DateTime lastModified;

    /** e.g. "2 hours ago" */
    private String friendlyLastModified;

    public RestVanillaContent getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public Container getResultGlobalContainer() {
        return resultGlobalContainer;
    }

    public DateTime getLastModified() {
        return lastModified;
    }

    public String getFriendlyLastModified() {
        return friendlyLastModified;
    }

    /**
     * The space a hit is in.
     */
    public static class Container {

        private String title;

        private String displayUrl;

        public String getTitle() {
            return title;
        }

        public String getDisplayUrl() {
            return displayUrl;
        }
    }
}
