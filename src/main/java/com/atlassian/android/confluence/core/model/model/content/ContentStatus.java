/*
 * Content statuses, with a mapping to lower-case REST strings.
 */
package com.atlassian.android.confluence.core.model.model.content;

public enum ContentStatus {
    DRAFT,
    CURRENT,
    UNKNOWN;

    public static String toRest(ContentStatus status) {
        if (status == null) {
            return null;
        }
        // For example, DRAFT becomes "draft".
        return status.name().toLowerCase();
    }
}
