/*
 * Read-only holder for a page's metadata, filled by Gson from JSON. The current user's flags come
 * through currentUser, and the like total comes through the nested Likes object.
 */
package com.atlassian.mobile.confluence.rest.model.content;

/**
 * A page's metadata as the page view and comments read it: the current user's relation and
 * the like count.
 */
public class RestContentMetadata {

    private RestMetadataCurrentUser currentUser;

    private Likes likes;

    public RestMetadataCurrentUser getCurrentUser() {
        return currentUser;
    }

    public Likes getLikes() {
        return likes;
    }

    /**
     * How many users like the content.
     */
    public static class Likes {

        /**
         * Boxed, so an absent count reads as null rather than zero, and unboxing it unchecked
         * would throw.
         */
        private Integer count;

        public Integer getCount() {
            return count;
        }
    }
}
