/*
 * Describes a user from the server, with a nested ProfilePicture for the avatar path. The
 * no-argument constructor leaves every field null for the JSON reader to fill.
 */
package com.atlassian.mobile.confluence.rest.model.user;

/**
 * A user as the server describes it. Only the username is sent when the app names users in
 * restrictions.
 */
public class RestUser {

    /** known, anonymous, ... */
    private String type;

    private String userKey;

    private String username;

    private String displayName;

    private String email;

    /** path relative to the site root */
    private ProfilePicture profilePicture;

    public RestUser() {
    }

    /**
     * Sets only username; type, userKey, displayName, email and profilePicture stay null, so code
     * reading them from such an object must allow null.
     */
    public RestUser(String username) {
        this.username = username;
    }

    public String getType() {
        return type;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public ProfilePicture getProfilePicture() {
        return profilePicture;
    }

    /**
     * Where the user's avatar image is.
     */
    public static class ProfilePicture {

        private String path;

        public String getPath() {
            return path;
        }
    }
}
