/*
 * Immutable pair of a content id and content type naming what a comment is attached to; equals and
 * hashCode both use exactly these two fields, so equal containers hash alike.
 */
package com.atlassian.android.confluence.core.model.model.comment;

import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.mobile.confluence.rest.model.content.RestContentContainer;

public class ContentContainer {

    private final Long id;
    private final ContentType contentType;


    public ContentContainer(Long id, ContentType contentType) {
        this.id = id;
        this.contentType = contentType;
    }

    /**
     * A null REST container gives a null result, so a Comment built from REST may hold a null
     * container; the type is mapped through ContentType.from.
     */
    public static ContentContainer from(final RestContentContainer restContentContainer) {
        if (restContentContainer == null) {
            return null;
        }

        return new ContentContainer(restContentContainer.getId(), ContentType.from(restContentContainer.getContentType()));
    }

    public Long getId() {
        return id;
    }

    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public String toString() {
        return "ContentContainer{" + "id=" + id + ", contentType=" + contentType + '}';
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContentContainer that = (ContentContainer) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        // Content types are enum constants, so identity comparison is enough and also covers null
        // on either side.
        return contentType == that.contentType;
    }

    @Override public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        return result;
    }
}
