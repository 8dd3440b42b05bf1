/*
 * Carries the answer to a user query and converts it into a Profile. The User and Presence members
 * of the JSON fill the two fields. toProfile combines them, using a default presence when none
 * came back. USER_FIELDS names the User fields that callers outside this class can request.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.model.Presence;
import com.atlassian.mobilekit.module.directory.model.Profile;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a user query: the user's fields ("User") and, when asked for, their presence
 * ("Presence").
 */
public class ProfileData {
    /**
     * This is null when the answer has no User member, and toProfile then returns null.
     */
    @SerializedName("User")
    private User user;

    /**
     * This is null when presence was not asked for or not returned.
     */
    @SerializedName("Presence")
    private PresenceStatus presence;

    /**
     * The profile of the user, or null when the directory doesn't know them.
     */
    public Profile toProfile() {
        // An id is required before building, so a missing user or a missing id gives null instead
        // of a partial profile.
        if (user == null || user.id == null) {
            return null;
        }
        // Without presence data the profile gets UNKNOWN here, and a null message below.
        Presence presenceStatus = presence == null ? Presence.UNKNOWN : presence.toPresence();
        // The full name and the other strings are passed as they are, and each may be null.
        return new Profile.Builder(user.id, user.fullName)
                .setNickname(user.nickname)
                .setEmail(user.email)
                .setTitle(user.title)
                .setLocalTime(user.localTime)
                .setLocation(user.location)
                .setCompanyName(user.companyName)
                .setDepartment(user.department)
                .setPosition(user.position)
                .setAvatarUrl(user.avatarUrl)
                .setLastActive(user.lastActive)
                .setPresence(presenceStatus)
                .setMessage(presence == null ? null : presence.getMessage())
                .setBot(user.isBot)
                .setNotMentionable(user.isNotMentionable)
                .build();
    }

    /**
     * The user fields a profile is built from; these are the names asked for in the query.
     */
    static class User {
        String id;
        String fullName;
        String nickname;
        String email;
        String title;
        String localTime;
        String location;
        String companyName;
        String department;
        String position;
        String avatarUrl;
        /**
         * Primitive fields default to 0 and false when the answer leaves them out, so a missing
         * lastActive reads as 0.
         */
        long lastActive;
        boolean isBot;
        boolean isNotMentionable;
    }

    /**
     * The entries mirror the fields of User in declaration order; a field added to User also needs
     * adding here to be requested.
     */
    static final String[] USER_FIELDS = {
            "id", "fullName", "nickname", "email", "title", "localTime", "location", "companyName",
            "department", "position", "avatarUrl", "lastActive", "isBot", "isNotMentionable"
    };
}
