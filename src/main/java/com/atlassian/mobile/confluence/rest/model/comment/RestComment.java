/*
 * A comment as Gson reads it. With no setters or constructors, every field comes from JSON and
 * absent ones stay null, so each getter may return null.
 */
package com.atlassian.mobile.confluence.rest.model.comment;

import com.atlassian.mobile.confluence.rest.model.content.RestContentContainer;
import com.atlassian.mobile.confluence.rest.model.content.RestContentMetadata;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import java.util.List;

import org.joda.time.DateTime;

/**
 * A comment of a page. Top-level comments carry their replies in subComments, one level deep.
 */
public class RestComment {

    private Long id;

    /** rendered HTML */
    private String body;

    private RestUser author;

    /**
     * Parsed by the DateTime serializer that RestClient registers.
     */
    private DateTime createdDate;

    /**
     * FOOTER or INLINE; properties such as the selected text matter only for INLINE comments.
     */
    private RestCommentType commentType;

    private RestCommentProperties properties;

    private RestContentMetadata metadata;

    /**
     * The page or post the comment belongs to, with its id and type.
     */
    private RestContentContainer container;

    /** the comment replied to (only its id) */
    private RestComment parent;

    /**
     * The getter returns this list itself, so changes to it show through this object.
     */
    private List<RestComment> subComments;

    public Long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public RestUser getAuthor() {
        return author;
    }

    public DateTime getCreatedDate() {
        return createdDate;
    }

    public RestCommentType getCommentType() {
        return commentType;
    }

    public RestCommentProperties getProperties() {
        return properties;
    }

    public RestContentMetadata getMetadata() {
        return metadata;
    }

    public RestContentContainer getContainer() {
        return container;
    }

    public RestComment getParent() {
        return parent;
    }

    public List<RestComment> getSubComments() {
        return subComments;
    }
}
