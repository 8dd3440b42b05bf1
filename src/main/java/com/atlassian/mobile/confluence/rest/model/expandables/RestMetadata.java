/*
 * Read-only Gson model shared by several content types. currentUser is the same
 * RestMetadataCurrentUser type used by RestContentMetadata.
 */
package com.atlassian.mobile.confluence.rest.model.expandables;

import com.atlassian.mobile.confluence.rest.model.content.RestMetadataCurrentUser;

/**
 * Metadata of a piece of content: the current user's relation to it and, for pages in the tree,
 * how many child pages it has.
 */
public class RestMetadata {

    private RestMetadataCurrentUser currentUser;

    private Children children;

    public RestMetadataCurrentUser getCurrentUser() {
        return currentUser;
    }

    public Children getChildren() {
        return children;
    }

    /**
     * How many child pages there are.
     */
    public static class Children {

        /**
         * Boxed, so a missing count is null rather than zero, and unboxing it directly would
         * throw.
         */
        private Integer count;

        public Integer getCount() {
            return count;
        }
    }
}
