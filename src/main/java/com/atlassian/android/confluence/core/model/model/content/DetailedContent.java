/*
 * Holds what is needed to show one content item (title, body, author, space and the user's watch
 * state) together with the moment the data was received, which expiredAt compares against. Two
 * factories build it. One works from the REST response and stamps the current time as the received
 * time. The other works from a stored message and restores the stored received time, so expiry
 * keeps counting from the original fetch. Instances are immutable, and equals and hashCode cover
 * every field except the received time.
 */
package com.atlassian.android.confluence.core.model.model.content;

import com.atlassian.android.common.model.utils.Expirable;
import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.mobile.confluence.rest.model.content.RestDetailedContent;

import org.joda.time.DateTime;

/**
 * A model class representing content (pages, blogs etc), based on the rest model {@link RestDetailedContent}.
 */
public class DetailedContent implements Expirable {

    private final Long id;
    private final ContentType contentType;
    private final String title;
    private final String authorName;
    private final String authorPicPath;
    /**
     * True only when the REST data showed the current user watching this item; missing data yields
     * false rather than unknown.
     */
    private final boolean pageWatched;
    private final boolean spaceWatched;
    private final String spaceKey;
    private final String spaceName;
    private final String body;
    private final DateTime lastModifiedDate;
    private final String timeToRead;
    /**
     * Used only by expiredAt and left out of equals, hashCode and toString.
     */
    private final DateTime receivedDate;

    public DetailedContent(Long id, ContentType contentType, String title,
            String authorName, String authorPicPath, boolean pageWatched, boolean spaceWatched,
            String spaceKey, String spaceName, String body, DateTime lastModifiedDate, String timeToRead,
            DateTime receivedDate) {
        this.id = id;
        this.contentType = contentType;
        this.title = title;
        this.authorName = authorName;
        this.authorPicPath = authorPicPath;
        this.pageWatched = pageWatched;
        this.spaceWatched = spaceWatched;
        this.spaceKey = spaceKey;
        this.spaceName = spaceName;
        this.body = body;
        this.lastModifiedDate = lastModifiedDate;
        this.timeToRead = timeToRead;
        this.receivedDate = receivedDate;
    }

    /**
     * Returns null for null input, so an absent response passes straight through.
     */
    public static DetailedContent from(RestDetailedContent restDetailedContent) {
        if (restDetailedContent == null) {
            return null;
        }

        final Long id = restDetailedContent.getId();
        final ContentType contentType = ContentType.from(restDetailedContent.getContentType());
        final String title = restDetailedContent.getTitle();
        final String body = restDetailedContent.getBody();
        // A missing author leaves both the author name and the picture path null. The picture path
        // is also null when the author has no profile picture.
        final String authorName = restDetailedContent.getAuthor() == null ? null
                : restDetailedContent.getAuthor().getDisplayName();
        final String authorPicPath = restDetailedContent.getAuthor() == null ||
                restDetailedContent.getAuthor().getProfilePicture() == null ? null
                : restDetailedContent.getAuthor().getProfilePicture().getPath();
        // The && chain stops, leaving the flag false, as soon as a logIfNull call returns true or
        // isWatched returns false. Each getter is called only after the earlier checks have let
        // the chain continue.
        final boolean isCurrentUserWatchingPage = !ConversionUtils.logIfNull(restDetailedContent.getMetadata(), "metadata") &&
                !ConversionUtils.logIfNull(restDetailedContent.getMetadata().getCurrentUser(), "metadata currentuser") &&
                restDetailedContent.getMetadata().getCurrentUser().isWatched();
        // The same chain is applied to the space, so missing space or space-user data gives false
        // rather than an exception.
        final boolean isCurrentUserWatchingSpace = !ConversionUtils.logIfNull(restDetailedContent.getSpace(), "space") &&
                !ConversionUtils.logIfNull(restDetailedContent.getSpace().getCurrentUser(), "space currentuser") &&
                restDetailedContent.getSpace().getCurrentUser().isWatched();
        // The space key and name are read separately from the watch flag and become null when the
        // space is missing.
        final String spaceKey = restDetailedContent.getSpace() == null ? null
                : restDetailedContent.getSpace().getKey();
        final String spaceName = restDetailedContent.getSpace() == null ? null
                : restDetailedContent.getSpace().getName();

        final DateTime lastModifiedDate = restDetailedContent.getLastModifiedDate();
        final String timeToRead = restDetailedContent.getTimeToRead();

        // DateTime.now() stamps the conversion moment as the received time, which starts the
        // expiry clock for this instance.
        return new DetailedContent(id, contentType, title, authorName, authorPicPath, isCurrentUserWatchingPage,
                isCurrentUserWatchingSpace, spaceKey, spaceName, body, lastModifiedDate, timeToRead, DateTime.now());
    }

    public static DetailedContent from(ContentBodyMessage.ProtoContentBody message) {
        if (message == null) {
            return null;
        }

        // The stored content type must name a ContentType constant, or valueOf throws. The stored
        // received date is reused instead of the current time, so data loaded from storage does
        // not look freshly fetched.
        return new DetailedContent(message.getId(), ContentType.valueOf(message.getContentType()), message.getTitle(),
                message.getAuthorName(), message.getAuthorPicPath(), message.getPageWatched(), message.getSpaceWatched(),
                message.getSpaceKey(), message.getSpaceName(), message.getBody(),
                new DateTime(message.getLastModifiedDate()), message.getTimeToRead(),
                new DateTime(message.getReceivedDate()));
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPicPath() {
        return authorPicPath;
    }

    public boolean isPageWatched() {
        return pageWatched;
    }

    public boolean isSpaceWatched() {
        return spaceWatched;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public DateTime getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getTimeToRead() {
        return timeToRead;
    }

    @Override
    public boolean expiredAt(long epoch) {
        // Same seconds-based check as BaseContent. A received time of 2,000,000 ms and an epoch of
        // 2,700 give an age of 700 seconds, and the item is expired only when the age is strictly
        // above the timeout. receivedDate must be non-null.
        long storeAge = epoch - (receivedDate.getMillis() / 1000);
        return storeAge > Expirable.DEFAULT_EXPIRATION_TIMEOUT_IN_SECONDS;
    }

    @Override
    public String toString() {
        // receivedDate is left out of the string, matching its absence from equals.
        return "DetailedContent{"
                + "id=" + id
                + ", contentType=" + contentType
                + ", title='" + title + '\''
                + ", authorName='" + authorName + '\''
                + ", authorPicPath='" + authorPicPath + '\''
                + ", pageWatched=" + pageWatched
                + ", spaceWatched=" + spaceWatched
                + ", spaceKey='" + spaceKey + '\''
                + ", spaceName='" + spaceName + '\''
                + ", body='" + body + '\''
                + ", lastModifiedDate=" + lastModifiedDate
                + ", timeToRead='" + timeToRead + '\''
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final DetailedContent that = (DetailedContent) o;

        // The primitive watch flags are compared directly; the remaining object fields use
        // null-safe checks in which two nulls count as equal.
        if (pageWatched != that.pageWatched) {
            return false;
        }

        if (spaceWatched != that.spaceWatched) {
            return false;
        }

        if (id != null ? !id.equals(that.id) : that.id != null) {
            return false;
        }

        // Enum constants are unique instances, so an identity check is enough and also covers
        // null.
        if (contentType != that.contentType) {
            return false;
        }

        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }

        if (authorName != null ? !authorName.equals(that.authorName) : that.authorName != null) {
            return false;
        }

        if (authorPicPath != null ? !authorPicPath.equals(that.authorPicPath) : that.authorPicPath != null) {
            return false;
        }

        if (spaceKey != null ? !spaceKey.equals(that.spaceKey) : that.spaceKey != null) {
            return false;
        }

        if (spaceName != null ? !spaceName.equals(that.spaceName) : that.spaceName != null) {
            return false;
        }

        if (body != null ? !body.equals(that.body) : that.body != null) {
            return false;
        }

        if (lastModifiedDate != null ? !lastModifiedDate.equals(that.lastModifiedDate)
                : that.lastModifiedDate != null) {
            return false;
        }

        return timeToRead != null ? timeToRead.equals(that.timeToRead) : that.timeToRead == null;
    }

    @Override
    public int hashCode() {
        // Combines the same twelve fields as equals in a chain with multiplier 31. Booleans add 1
        // or 0, and null fields add 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + (authorPicPath != null ? authorPicPath.hashCode() : 0);
        result = 31 * result + (pageWatched ? 1 : 0);
        result = 31 * result + (spaceWatched ? 1 : 0);
        result = 31 * result + (spaceKey != null ? spaceKey.hashCode() : 0);
        result = 31 * result + (spaceName != null ? spaceName.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (lastModifiedDate != null ? lastModifiedDate.hashCode() : 0);
        result = 31 * result + (timeToRead != null ? timeToRead.hashCode() : 0);
        return result;
    }
}
