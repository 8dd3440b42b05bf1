/*
 * Holds one space as the server sends it, including its homepage as full content, its icon path in
 * the nested Icon type, and the current user's metadata for it. There are no setters, so absent
 * fields stay null.
 */
package com.atlassian.mobile.confluence.rest.model.space;

import com.atlassian.mobile.confluence.rest.model.content.RestMetadataCurrentUser;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;

/**
 * A space.
 */
public class RestSpace {

    /**
     * Boxed Long, so a missing id stays null rather than 0.
     */
    private Long id;

    private String key;

    private String name;

    /** global or personal */
    private String type;

    private RestVanillaContent homepage;

    private Icon icon;

    /** watched */
    private RestMetadataCurrentUser currentUser;

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public RestVanillaContent getHomepage() {
        return homepage;
    }

    public Icon getIcon() {
        return icon;
    }

    public RestMetadataCurrentUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Where the space's logo image is.
     */
    public static class Icon {

        private String path;

        public String getPath() {
            return path;
        }
    }
}
