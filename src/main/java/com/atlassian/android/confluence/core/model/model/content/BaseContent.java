/*
 * Holds the summary of a content item (id, type, title, author and space) together with the time
 * it was received, which drives its expiry check. Instances are immutable, and equality and
 * hashing use only id, content type and title.
 */
package com.atlassian.android.confluence.core.model.model.content;

import com.atlassian.android.common.model.utils.Expirable;
import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.user.User;

import org.joda.time.DateTime;
import org.parceler.Parcel;

/**
 * A model class holding a page/blog's basic initial info.
 */
// WARNING Be very careful editing this file! It has explicitly annotated code that Parceler relies upon.  Be sure to
// regenerate and test usages after making changes
@Parcel
public class BaseContent implements Expirable {
    protected final Long id;
    protected final ContentType contentType;
    protected final String title;
    protected final User author;
    protected final Space space;
    protected final DateTime receivedDate;

    /**
     * BaseContent$$Parcelable.read calls this constructor with its arguments in this order, so
     * reordering or adding parameters has to be matched there and in write.
     */
    public BaseContent(Long id, ContentType contentType, String title, User author, Space space, DateTime receivedDate) {
        this.id = id;
        this.contentType = contentType;
        this.title = title;
        this.author = author;
        this.space = space;
        this.receivedDate = receivedDate;
    }

    public Long getId() {
        return id;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public User getAuthor() {
        return author;
    }

    public DateTime getReceivedDate() {
        return receivedDate;
    }

    public Space getSpace() {
        return space;
    }

    @Override
    public boolean expiredAt(long epoch) {
        // epoch is taken in seconds, and the received time is cut from milliseconds to whole
        // seconds before subtracting. For a received time of 1,000,000 ms and an epoch of 1,500
        // the age is 500 seconds. receivedDate must be non-null here.
        long storeAge = epoch - (receivedDate.getMillis() / 1000);
        // The comparison is strict, so an age exactly equal to the timeout still counts as fresh.
        return storeAge > Expirable.DEFAULT_EXPIRATION_TIMEOUT_IN_SECONDS;
    }

    @Override
    public String toString() {
        return "BaseContent{"
                + "id=" + id
                + ", contentType=" + contentType
                + ", title='" + title + '\''
                + ", author=" + author
                + ", space=" + space
                + ", receivedDate=" + receivedDate
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The getClass comparison means a subclass instance never equals a plain BaseContent, even
        // when the fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final BaseContent content = (BaseContent) o;

        // Author, space and received date are left out, so two copies fetched at different times
        // still compare equal.
        if (id != null ? !id.equals(content.id) : content.id != null) {
            return false;
        }

        if (contentType != content.contentType) {
            return false;
        }

        return title != null ? title.equals(content.title) : content.title == null;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects get equal hash codes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        return result;
    }
}
