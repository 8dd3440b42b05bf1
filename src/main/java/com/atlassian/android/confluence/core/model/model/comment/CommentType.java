/*
 * Comment kinds, footer or inline, mapped from REST enums by constant name.
 */
package com.atlassian.android.confluence.core.model.model.comment;

import com.atlassian.mobile.confluence.rest.model.comment.RestCommentType;
import com.atlassian.mobile.confluence.rest.model.expandables.RestLocation;

public enum CommentType {
    FOOTER, INLINE;

    /**
     * Null gives null; a REST name other than FOOTER or INLINE makes valueOf throw
     * IllegalArgumentException.
     */
    public static CommentType from(RestCommentType restCommentType) {
        if (restCommentType == null) {
            return null;
        }
        return CommentType.valueOf(restCommentType.name());
    }

    public static CommentType from(RestLocation location) {
        if (location == null) {
            return null;
        }
        return CommentType.valueOf(location.name());
    }
}
