/*
 * Enumerates content kinds and converts them one-to-one with the REST enum, passing null through
 * in both directions.
 */
package com.atlassian.android.confluence.core.model.model.content;

import com.atlassian.mobile.confluence.rest.model.content.RestContentType;

/**
 * Content types, mapped to and from {@link RestContentType} by name.
 */
public enum ContentType {
    PAGE,
    BLOGPOST,
    ATTACHMENT,
    COMMENT,
    SPACE,
    PERSONAL,
    GLOBAL,
    PROJECT;

    public static ContentType from(RestContentType restContentType) {
        if (restContentType == null) {
            return null;
        }

        // Enum.valueOf throws IllegalArgumentException for a name the other enum lacks, so both
        // enums must keep matching constant names.
        return ContentType.valueOf(restContentType.name());
    }

    public static RestContentType toRest(ContentType contentType) {
        if (contentType == null) {
            return null;
        }
        return RestContentType.valueOf(contentType.name());
    }
}
