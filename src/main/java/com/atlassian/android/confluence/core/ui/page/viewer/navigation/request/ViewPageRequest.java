/*
 * Immutable base for requests to open a page, holding the page id, space key, title, author
 * details, an optional comment to scroll to and a skipCaches flag. Each subclass fixes how the
 * page is located through getRequestType and supplies its own parcel wrapper. equals and hashCode
 * cover all seven fields, and equals also requires the same runtime class.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation.request;

import android.os.Parcelable;

public abstract class ViewPageRequest {

    /**
     * May be null; for BY_ID requests the factory emits this value as the page id without any
     * lookup.
     */
    private final Long pageId;
    private final String spaceKey;
    private final String pageTitle;
    private final Long scrollToCommentId;
    private final String authorName;
    private final String authorProfilePicPath;
    private final boolean skipCaches;

    /**
     * The page id comes first here, while SpaceHomepageRequest takes the space key first, so
     * subclass constructors must map each argument to the right position.
     */
    public ViewPageRequest(Long pageId, String spaceKey, String pageTitle, String authorName, String authorProfilePicPath, Long scrollToCommentId, boolean skipCaches) {
        this.pageId = pageId;
        this.spaceKey = spaceKey;
        this.pageTitle = pageTitle;
        this.scrollToCommentId = scrollToCommentId;
        this.authorName = authorName;
        this.authorProfilePicPath = authorProfilePicPath;
        this.skipCaches = skipCaches;
    }

    /**
     * Each subclass returns a Parcelable that wraps this request, so it can be put into an Android
     * Parcel.
     */
    public abstract Parcelable toParcelable();

    public Long getNullablePageId() {
        return pageId;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public Long getScrollToCommentId() {
        return scrollToCommentId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorProfilePicPath() {
        return authorProfilePicPath;
    }

    public boolean skipCaches() {
        return skipCaches;
    }

    /**
     * Package-private; ViewPageRequestFactory switches on it to choose how to get the page id.
     */
    abstract ViewPageRequestFactory.RequestType getRequestType();

    /**
     * The prefix is a fixed string, so every subclass prints as ViewPageRequest.
     */
    @Override
    public String toString() {
        return "ViewPageRequest{" +
               "pageId=" + pageId +
               ", spaceKey='" + spaceKey + '\'' +
               ", pageTitle='" + pageTitle + '\'' +
               ", scrollToCommentId=" + scrollToCommentId +
               ", authorName='" + authorName + '\'' +
               ", authorProfilePicPath='" + authorProfilePicPath + '\'' +
               ", skipCaches=" + skipCaches +
               '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a SpaceHomepageRequest never equals a request of another
        // subclass, even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;

        ViewPageRequest that = (ViewPageRequest) o;

        if (skipCaches != that.skipCaches) return false;
        // Each field comparison is null-safe: two nulls count as equal, while null and a value do
        // not.
        if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null) return false;
        if (spaceKey != null ? !spaceKey.equals(that.spaceKey) : that.spaceKey != null) return false;
        if (pageTitle != null ? !pageTitle.equals(that.pageTitle) : that.pageTitle != null) return false;
        if (scrollToCommentId != null ? !scrollToCommentId.equals(that.scrollToCommentId) : that.scrollToCommentId != null)
            return false;
        if (authorName != null ? !authorName.equals(that.authorName) : that.authorName != null) return false;
        return authorProfilePicPath != null ? authorProfilePicPath.equals(that.authorProfilePicPath) : that.authorProfilePicPath == null;

    }

    @Override
    public int hashCode() {
        // The fields are combined with multiplier 31 and each null adds 0, matching equals so that
        // equal requests hash equally; the class is not included, so requests of different
        // subclasses with the same fields share a hash.
        int result = pageId != null ? pageId.hashCode() : 0;
        result = 31 * result + (spaceKey != null ? spaceKey.hashCode() : 0);
        result = 31 * result + (pageTitle != null ? pageTitle.hashCode() : 0);
        result = 31 * result + (scrollToCommentId != null ? scrollToCommentId.hashCode() : 0);
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + (authorProfilePicPath != null ? authorProfilePicPath.hashCode() : 0);
        result = 31 * result + (skipCaches ? 1 : 0);
        return result;
    }
}
