/*
 * Model used both to read content for list screens and, through fromContentBody, to build the
 * request body for a new comment. Gson fills the read fields. The factory sets only the fields a
 * new comment needs, and leaves id, status, title, space, history, metadata and version null. With
 * Gson's default settings, null fields are left out of the JSON. Three fields use JSON keys
 * different from their names: type, body and container.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.expandables.RestExtensions;
import com.atlassian.mobile.confluence.rest.model.expandables.RestHistory;
import com.atlassian.mobile.confluence.rest.model.expandables.RestLocation;
import com.atlassian.mobile.confluence.rest.model.expandables.RestMetadata;
import com.atlassian.mobile.confluence.rest.model.expandables.RestVersion;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * A piece of content (page, blog post, comment) with the parts the list screens use. The same
 * shape is sent to create a comment, see {@link #fromContentBody}.
 */
public class RestVanillaContent {

    private Long id;

    @SerializedName("type")
    private RestContentType contentType;

    /** current or draft */
    private String status;

    private String title;

    private RestSpace space;

    private RestHistory history;

    private RestMetadata metadata;

    private RestVersion version;

    @SerializedName("body")
    private RestContentBody contentBody;

    private RestExtensions extensions;

    @SerializedName("container")
    private RestContentContainer contentContainer;

    /** for a reply, the comment replied to */
    private List<RestAncestor> ancestors;

    /**
     * A new comment: its body in storage format, the content it belongs to (the page itself when
     * container is null) and, for a reply, the comment replied to.
     */
    public static RestVanillaContent fromContentBody(Long pageId, Long parentId, String storageValue,
                                                     RestContentType contentType, RestLocation location,
                                                     RestContentContainer container) {
        // A fresh instance with every field null; only the assignments below give it content.
        RestVanillaContent content = new RestVanillaContent();
        // The type comes from the caller and is not forced to COMMENT, so the factory sends
        // whatever type it is given.
        content.contentType = contentType;
        // The text is wrapped in a Storage inside a RestContentBody, so the comment goes out in
        // storage format, not the editor format that RestCreatePageContentEditor uses for pages.
        content.contentBody = new RestContentBody(new RestContentBody.Storage(storageValue));
        // A given container wins, and pageId is then ignored. Otherwise the comment is attached to
        // page pageId as type PAGE. For example, a null container and pageId 42 give a container
        // with id 42 and type PAGE.
        content.contentContainer = container != null ? container : new RestContentContainer(pageId, RestContentType.PAGE);
        // location is passed through unchecked. A null location yields extensions with no
        // location, which Gson drops from the JSON.
        content.extensions = new RestExtensions(location);
        // A top-level comment has parentId null and gets no ancestors key at all. A reply gets an
        // immutable one-element list naming only the parent's id. For example, parentId 7 gives a
        // single ancestor with id 7.
        content.ancestors = parentId == null ? null : Collections.singletonList(new RestAncestor(parentId));
        return content;
    }

    public Long getId() {
        return id;
    }

    public RestContentType getContentType() {
        return contentType;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public RestSpace getSpace() {
        return space;
    }

    public RestHistory getHistory() {
        return history;
    }

    public RestMetadata getMetadata() {
        return metadata;
    }

    public RestVersion getVersion() {
        return version;
    }

    public RestContentBody getContentBody() {
        return contentBody;
    }

    public RestExtensions getExtensions() {
        return extensions;
    }

    public RestContentContainer getContentContainer() {
        return contentContainer;
    }

    public List<RestAncestor> getAncestors() {
        return ancestors;
    }
}
