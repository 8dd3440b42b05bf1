/*
 * Holds one immutable snapshot of the metadata shown in the page viewer: page and space identity,
 * author, modification date, reading time, like, save and watch flags, like count and permission.
 * Every field is a boxed or reference type, so any of them may be null; MetadataStore relies on
 * this for values it has not loaded yet. A change is made by building a whole new instance rather
 * than by mutating one. Value equality and hashing cover all fourteen fields.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import com.atlassian.android.confluence.core.model.model.content.ContentPermission;
import com.atlassian.android.confluence.core.model.model.content.ContentType;

import org.joda.time.DateTime;

public class MetadataModel {
    private final ContentType contentType;
    private final String pageTitle;
    private final String spaceKey;
    private final String spaceName;
    private final String authorName;
    private final String authorPicAbsoluteUrl;
    private final DateTime lastModifiedDate;
    private final String timeToRead;
    /**
     * This is a three-state value: null means unknown, which differs from false.
     */
    private final Boolean liked;
    private final Boolean saved;
    private final Boolean pageIsWatched;
    private final Boolean spaceIsWatched;
    /**
     * The current user is left out so that liked can flip on its own and
     * getLikeCountIncludingCurrentUser still gives the right total.
     */
    private final Integer likeCountExcludingCurrentUser;
    private final ContentPermission contentPermission;

    /**
     * Nothing is validated here, and any argument may be null.
     */
    public MetadataModel(ContentType contentType,
                         String pageTitle,
                         String spaceKey,
                         String spaceName,
                         String authorName,
                         String authorPicAbsoluteUrl,
                         DateTime lastModifiedDate,
                         String timeToRead,
                         Boolean liked,
                         Boolean saved,
                         Boolean pageIsWatched,
                         Boolean spaceIsWatched,
                         Integer likeCountExcludingCurrentUser,
                         ContentPermission contentPermission) {
        this.contentType = contentType;
        this.pageTitle = pageTitle;
        this.spaceKey = spaceKey;
        this.spaceName = spaceName;
        this.authorName = authorName;
        this.authorPicAbsoluteUrl = authorPicAbsoluteUrl;
        this.lastModifiedDate = lastModifiedDate;
        this.timeToRead = timeToRead;
        this.liked = liked;
        this.saved = saved;
        this.pageIsWatched = pageIsWatched;
        this.spaceIsWatched = spaceIsWatched;
        this.likeCountExcludingCurrentUser = likeCountExcludingCurrentUser;
        this.contentPermission = contentPermission;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPicAbsoluteUrl() {
        return authorPicAbsoluteUrl;
    }

    public DateTime getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getTimeToRead() {
        return timeToRead;
    }

    public Boolean isLiked() {
        return liked;
    }

    public Boolean isSaved() {
        return saved;
    }

    public Boolean isPageWatched() {
        return pageIsWatched;
    }

    public Boolean isSpaceWatched() {
        return spaceIsWatched;
    }

    public Integer getLikeCountExcludingCurrentUser() {
        return likeCountExcludingCurrentUser;
    }

    /**
     * The result is null while the count is unknown. When the count is known, isLiked() must be
     * non-null, because it is unboxed in the sum.
     */
    public Integer getLikeCountIncludingCurrentUser() {
        if (likeCountExcludingCurrentUser == null) return null;
        // For example, a count of 4 with liked true gives 5, and with liked false gives 4.
        return likeCountExcludingCurrentUser + (isLiked() ? 1 : 0);
    }

    public ContentPermission getContentPermission() {
        return contentPermission;
    }

    @Override
    public String toString() {
        // Every field is printed, and string fields are quoted so that null and an empty value are
        // told apart.
        return "MetadataModel{" +
                "contentType=" + contentType +
                ", pageTitle='" + pageTitle + '\'' +
                ", spaceKey='" + spaceKey + '\'' +
                ", spaceName='" + spaceName + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorPicAbsoluteUrl='" + authorPicAbsoluteUrl + '\'' +
                ", lastModifiedDate=" + lastModifiedDate +
                ", timeToRead='" + timeToRead + '\'' +
                ", liked=" + liked +
                ", saved=" + saved +
                ", pageIsWatched=" + pageIsWatched +
                ", spaceIsWatched=" + spaceIsWatched +
                ", likeCountExcludingCurrentUser=" + likeCountExcludingCurrentUser +
                ", contentPermission=" + contentPermission +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // The getClass comparison means a subclass instance never equals a MetadataModel.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MetadataModel that = (MetadataModel) o;

        // contentType is compared by identity rather than by equals.
        if (contentType != that.contentType) return false;
        // Each of the following lines treats two nulls as equal and a null against a non-null
        // value as different.
        if (pageTitle != null ? !pageTitle.equals(that.pageTitle) : that.pageTitle != null) return false;
        if (spaceKey != null ? !spaceKey.equals(that.spaceKey) : that.spaceKey != null) return false;
        if (spaceName != null ? !spaceName.equals(that.spaceName) : that.spaceName != null) return false;
        if (authorName != null ? !authorName.equals(that.authorName) : that.authorName != null) return false;
        if (authorPicAbsoluteUrl != null ? !authorPicAbsoluteUrl.equals(that.authorPicAbsoluteUrl) : that.authorPicAbsoluteUrl != null)
            return false;
        if (lastModifiedDate != null ? !lastModifiedDate.equals(that.lastModifiedDate) : that.lastModifiedDate != null)
            return false;
        if (timeToRead != null ? !timeToRead.equals(that.timeToRead) : that.timeToRead != null) return false;
        if (liked != null ? !liked.equals(that.liked) : that.liked != null) return false;
        if (saved != null ? !saved.equals(that.saved) : that.saved != null) return false;
        if (pageIsWatched != null ? !pageIsWatched.equals(that.pageIsWatched) : that.pageIsWatched != null)
            return false;
        if (spaceIsWatched != null ? !spaceIsWatched.equals(that.spaceIsWatched) : that.spaceIsWatched != null)
            return false;
        if (likeCountExcludingCurrentUser != null ? !likeCountExcludingCurrentUser.equals(that.likeCountExcludingCurrentUser) : that.likeCountExcludingCurrentUser != null)
            return false;
        return contentPermission != null ? contentPermission.equals(that.contentPermission) : that.contentPermission == null;

    }

    @Override
    public int hashCode() {
        // A null field contributes 0, and the running total is multiplied by 31 before each field
        // is added, which keeps this consistent with equals.
        int result = contentType != null ? contentType.hashCode() : 0;
        result = 31 * result + (pageTitle != null ? pageTitle.hashCode() : 0);
        result = 31 * result + (spaceKey != null ? spaceKey.hashCode() : 0);
        result = 31 * result + (spaceName != null ? spaceName.hashCode() : 0);
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + (authorPicAbsoluteUrl != null ? authorPicAbsoluteUrl.hashCode() : 0);
        result = 31 * result + (lastModifiedDate != null ? lastModifiedDate.hashCode() : 0);
        result = 31 * result + (timeToRead != null ? timeToRead.hashCode() : 0);
        result = 31 * result + (liked != null ? liked.hashCode() : 0);
        result = 31 * result + (saved != null ? saved.hashCode() : 0);
        result = 31 * result + (pageIsWatched != null ? pageIsWatched.hashCode() : 0);
        result = 31 * result + (spaceIsWatched != null ? spaceIsWatched.hashCode() : 0);
        result = 31 * result + (likeCountExcludingCurrentUser != null ? likeCountExcludingCurrentUser.hashCode() : 0);
        result = 31 * result + (contentPermission != null ? contentPermission.hashCode() : 0);
        return result;
    }
}
