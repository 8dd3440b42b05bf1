/*
 * Holds the current user's view of a content item (like state, save state and permissions) plus
 * the item's total like count, built from the REST metadata by from. Any part missing from the
 * REST object becomes null here rather than a default, so callers must treat null as unknown.
 */
package com.atlassian.android.confluence.core.model.model.content;

import com.atlassian.mobile.confluence.rest.model.content.RestContentMetadata;
import com.atlassian.mobile.confluence.rest.model.content.RestContentPermission;
import com.atlassian.mobile.confluence.rest.model.content.RestMetadataCurrentUser;

/**
 * Immutable, and any of its four values may be null.
 */
public class ContentMetadata {

    private final ContentPermission contentPermission;
    private final Boolean liked;
    private final Boolean saved;
    private final Integer likeCount;

    public ContentMetadata(ContentPermission contentPermission, Boolean liked, Boolean saved, Integer likeCount) {
        this.contentPermission = contentPermission;
        this.liked = liked;
        this.saved = saved;
        this.likeCount = likeCount;
    }

    /**
     * restContentMetadata must be non-null because it is dereferenced directly. A missing current
     * user leaves liked, saved and the permission null, and a missing likes object leaves the
     * count null.
     */
    public static ContentMetadata from(RestContentMetadata restContentMetadata) {
        RestMetadataCurrentUser restMetadataCurrentUser = restContentMetadata.getCurrentUser();
        Boolean liked = restMetadataCurrentUser == null ? null : restMetadataCurrentUser.isLiked();
        Boolean saved = restMetadataCurrentUser == null ? null : restMetadataCurrentUser.isSaved();
        // getLikes is called a second time only after the null check, so a null likes object never
        // reaches getCount.
        Integer likeCount = restContentMetadata.getLikes() == null ? null : restContentMetadata.getLikes().getCount();
        RestContentPermission restContentPermission = null;
        if (restMetadataCurrentUser != null) {
            restContentPermission = restMetadataCurrentUser.getPermission();
        }

        // The permission is converted only when it is present, because ContentPermission.from
        // reads its argument without a null check.
        ContentPermission contentPermission = null;
        if (restContentPermission != null) {
            contentPermission = ContentPermission.from(restContentPermission);
        }

        return new ContentMetadata(contentPermission, liked, saved, likeCount);
    }

    /**
     * Returns a Boolean, so null means there was no current-user data, not that the item is
     * unliked.
     */
    public Boolean isLiked() {
        return liked;
    }

    public Boolean isSaved() {
        return saved;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public ContentPermission getContentPermission() {
        return contentPermission;
    }

    @Override
    public String toString() {
        return "ContentMetadata{"
                + "contentPermission=" + contentPermission
                + ", liked=" + liked
                + ", saved=" + saved
                + ", likeCount=" + likeCount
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

        ContentMetadata that = (ContentMetadata) o;

        // All four fields take part, each compared null-safely: two nulls are equal, but a null
        // and a value are not.
        if (contentPermission != null ? !contentPermission.equals(that.contentPermission) : that.contentPermission != null) {
            return false;
        }

        if (liked != null ? !liked.equals(that.liked) : that.liked != null) {
            return false;
        }

        if (saved != null ? !saved.equals(that.saved) : that.saved != null) {
            return false;
        }

        return likeCount != null ? likeCount.equals(that.likeCount) : that.likeCount == null;

    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field, and a null field adds 0.
        int result = contentPermission != null ? contentPermission.hashCode() : 0;
        result = 31 * result + (liked != null ? liked.hashCode() : 0);
        result = 31 * result + (saved != null ? saved.hashCode() : 0);
        result = 31 * result + (likeCount != null ? likeCount.hashCode() : 0);
        return result;
    }
}
