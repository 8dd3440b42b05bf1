/*
 * Immutable value holding a notification's page id, content type, watched flag, title and
 * last-modified time, built directly or from a REST model by from. It is marked @Parcel so
 * NotificationPage$$Parcelable can pass it between Android components through its constructor and
 * getters. Equality and hashing cover all five fields, with the date compared by instant.
 */
package com.atlassian.android.confluence.core.model.model.notification;

import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.mobile.confluence.rest.model.notification.RestNotificationPage;
import com.atlassian.mobile.confluence.rest.model.util.DateTimeUtils;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class NotificationPage {

    /**
     * All fields use boxed or reference types, so any may be null; the parcel wrapper encodes each
     * null explicitly.
     */
    private final Long pageId;
    private final ContentType contentType;
    private final Boolean watched;
    private final String title;
    private final DateTime lastModifiedDate;

    public NotificationPage(
        Long pageId,
        ContentType contentType,
        Boolean watched,
        String title,
        DateTime lastModifiedDate
    ) {
        this.pageId = pageId;
        this.contentType = contentType;
        this.watched = watched;
        this.title = title;
        this.lastModifiedDate = lastModifiedDate;
    }

    /**
     * Id, title and date are copied across unchanged and the content type is mapped through
     * ContentType.from; watched becomes null, not false, when the REST page has no metadata or no
     * current-user entry. The argument itself must not be null, since its getters are called
     * directly.
     */
    public static NotificationPage from(RestNotificationPage restNotificationPage) {
        return new NotificationPage(
            restNotificationPage.getId(),
            ContentType.from(restNotificationPage.getContentType()),
            restNotificationPage.getMetadata() != null
                && restNotificationPage.getMetadata().getCurrentUser() != null
                ? restNotificationPage.getMetadata().getCurrentUser().isWatched()
                : null,
            restNotificationPage.getTitle(),
            restNotificationPage.getLastModifiedDate()
        );
    }

    public Long getPageId() {
        return pageId;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public Boolean getWatched() {
        return watched;
    }

    public String getTitle() {
        return title;
    }

    public DateTime getLastModifiedDate() {
        return lastModifiedDate;
    }

    @Override
    public String toString() {
        return "NotificationPage{" +
            "pageId=" + pageId +
            ", contentType=" + contentType +
            ", watched=" + watched +
            ", title='" + title + '\'' +
            ", lastModifiedDate=" + lastModifiedDate +
            '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationPage that = (NotificationPage) o;

        if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null) return false;
        // Enum constants are singletons, so a reference comparison is enough and also covers null.
        if (contentType != that.contentType) return false;
        if (watched != null ? !watched.equals(that.watched) : that.watched != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        // isEqual compares instants rather than chronology and zone, so 12:00 UTC and 13:00 at
        // +01:00 count as equal.
        return lastModifiedDate != null
            ? lastModifiedDate.isEqual(that.lastModifiedDate)
            : that.lastModifiedDate == null;

    }

    @Override
    public int hashCode() {
        int result = pageId != null ? pageId.hashCode() : 0;
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + (watched != null ? watched.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        // The date is hashed through DateTimeUtils instead of DateTime.hashCode; to keep the
        // equals/hashCode contract it must give equal hashes to DateTimes that isEqual treats as
        // the same instant.
        result = 31 * result + (lastModifiedDate != null ? DateTimeUtils.hashCode(lastModifiedDate) : 0);
        return result;
    }
}
