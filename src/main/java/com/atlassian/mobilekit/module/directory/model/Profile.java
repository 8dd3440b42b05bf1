/*
 * Final-field snapshot of a directory user's details, put together through the nested Builder from
 * an id and full name or by copying an existing Profile to change some fields. Values are copied
 * once from the builder, so later builder calls never alter a built profile, though the custom
 * attribute map is shared by reference. Equality and hashing cover all seventeen fields.
 * getLastActiveString turns the last-active timestamp into a weekday and time label.
 */
package com.atlassian.mobilekit.module.directory.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class Profile {
    private final String id;
    private final String fullName;
    private final String nickname;
    private final String email;
    private final String title;
    private final String localTime;
    private final String location;
    private final String companyName;
    private final String department;
    private final String position;
    private final String avatarUrl;
    /**
     * Milliseconds since the epoch as passed to java.util.Date; zero or negative values render as
     * an empty label.
     */
    private final long lastActive;
    private final Presence presence;
    private final String message;
    private final boolean isNotMentionable;
    private final boolean isBot;
    /**
     * Defaults to an empty map in the Builder; the prototype constructor carries over whatever map
     * the source profile had.
     */
    private final Map<String, Object> customAttributes;

    /**
     * Protected so subclasses can be built from a Builder; values are copied field by field, so
     * the builder can be reused or changed afterwards without touching this instance.
     */
    protected Profile(Builder builder) {
        id = builder.id;
        fullName = builder.fullName;
        nickname = builder.nickname;
        email = builder.email;
        title = builder.title;
        localTime = builder.localTime;
        location = builder.location;
        companyName = builder.companyName;
        department = builder.department;
        position = builder.position;
        avatarUrl = builder.avatarUrl;
        lastActive = builder.lastActive;
        presence = builder.presence;
        message = builder.message;
        isNotMentionable = builder.isNotMentionable;
        isBot = builder.isBot;
        customAttributes = builder.customAttributes;
    }

    public String getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getLocalTime() {
        return localTime;
    }

    public String getPosition() { return position; }

    public long getLastActive() { return lastActive; }

    /**
     * Formats in the default locale and time zone with a fresh formatter per call; for example a
     * Monday afternoon timestamp in an English locale gives a label like "Monday, 03:05 PM".
     */
    public String getLastActiveString() {
        // Covers the unset case: the Builder's lastActive starts at 0, so profiles built without
        // setLastActive return "".
        if (lastActive <= 0) {
            return "";
        }
        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateTimeInstance(); // get a default date-time format

        // applyPattern replaces the locale's default date-time pattern, keeping the locale's
        // weekday names and AM/PM markers.
        dateFormat.applyPattern("EEEE, hh:mm aaa");

        return dateFormat.format(new Date(lastActive));
    }


    public String getLocation() {
        return location;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Presence getPresenceStatus() {
        return presence;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartment() {
        return department;
    }

    public boolean isBot() {
        return isBot;
    }

    public boolean isNotMentionable() {
        return isNotMentionable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a plain Profile, even
        // with identical field values.
        if (o == null || getClass() != o.getClass()) return false;

        Profile profile = (Profile) o;

        if (lastActive != profile.lastActive) return false;
        if (isBot != profile.isBot) return false;
        if (isNotMentionable != profile.isNotMentionable) return false;
        if (id != null ? !id.equals(profile.id) : profile.id != null) return false;
        if (fullName != null ? !fullName.equals(profile.fullName) : profile.fullName != null) return false;
        if (nickname != null ? !nickname.equals(profile.nickname) : profile.nickname != null) return false;
        if (email != null ? !email.equals(profile.email) : profile.email != null) return false;
        if (title != null ? !title.equals(profile.title) : profile.title != null) return false;
        if (localTime != null ? !localTime.equals(profile.localTime) : profile.localTime != null) return false;
        if (location != null ? !location.equals(profile.location) : profile.location != null) return false;
        if (companyName != null ? !companyName.equals(profile.companyName) : profile.companyName != null) return false;
        if (department != null ? !department.equals(profile.department) : profile.department != null) return false;
        if (position != null ? !position.equals(profile.position) : profile.position != null) return false;
        if (avatarUrl != null ? !avatarUrl.equals(profile.avatarUrl) : profile.avatarUrl != null) return false;
        // presence is compared by reference rather than with equals.
        if (presence != profile.presence) return false;
        // Map equality is by entries, not identity, so profiles whose attribute maps hold the same
        // entries still compare equal.
        if (customAttributes != null ? !customAttributes.equals(profile.customAttributes) : profile.customAttributes != null)
            return false;
        return message != null ? message.equals(profile.message) : profile.message == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (fullName != null ? fullName.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (localTime != null ? localTime.hashCode() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (companyName != null ? companyName.hashCode() : 0);
        result = 31 * result + (department != null ? department.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        // Folds the long into an int the way Long.hashCode does: for lastActive = 2^32 the shifted
        // value is 1, the XOR is 0x100000001, and the cast keeps 1.
        result = 31 * result + (int) (lastActive ^ (lastActive >>> 32));
        result = 31 * result + (presence != null ? presence.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (isBot ? 1 : 0);
        result = 31 * result + (isNotMentionable ? 1 : 0);
        // Uses the same fields as equals, so equal profiles always hash equally.
        result = 31 * result + (customAttributes != null ? customAttributes.hashCode() : 0);
        return result;
    }

    /**
     * Mutable, chainable accumulator: each setter returns this, and build can be called repeatedly
     * to produce separate profiles from the current values.
     */
    public static class Builder {
        private String id;
        private String fullName;
        private String nickname;
        private String email;
        private String title;
        private String localTime;
        private String location;
        private String companyName;
        private String department;
        private String position;
        private String avatarUrl;
        private long lastActive;
        private Presence presence;
        private String message;
        private boolean isBot;
        private boolean isNotMentionable;
        /**
         * Package-private with no setter, so outside the package custom attributes come only from
         * a prototype profile.
         */
        Map<String, Object> customAttributes = Collections.emptyMap();

        /**
         * Copies every field including the attribute map reference, so a profile rebuilt after a
         * few setter calls differs only in those fields; prototype must be non-null.
         */
        public Builder(Profile prototype) {
            this.id = prototype.id;
            this.fullName = prototype.fullName;
            this.nickname = prototype.nickname;
            this.email = prototype.email;
            this.title = prototype.title;
            this.localTime = prototype.localTime;
            this.location = prototype.location;
            this.companyName = prototype.companyName;
            this.department = prototype.department;
            this.position = prototype.position;
            this.avatarUrl = prototype.avatarUrl;
            this.lastActive = prototype.lastActive;
            this.presence = prototype.presence;
            this.message = prototype.message;
            this.isBot = prototype.isBot;
            this.isNotMentionable = prototype.isNotMentionable;
            this.customAttributes = prototype.customAttributes;
        }
        /**
         * Leaves all other fields at Java defaults: null strings and presence, lastActive 0, both
         * flags false, and the empty attribute map.
         */
        public Builder(String id, String fullName) {
            this.id = id;
            this.fullName = fullName;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setLocalTime(String localTime) {
            this.localTime = localTime;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setCompanyName(String company) {
            this.companyName = company;
            return this;
        }

        public Builder setDepartment(String department) {
            this.department = department;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder setLastActive(long lastActive) {
            this.lastActive = lastActive;
            return this;
        }
        
        public Builder setPresence(Presence presence) {
            this.presence = presence;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBot(boolean isBot) {
            this.isBot = isBot;
            return this;
        }

        public Builder setNotMentionable(boolean isNotMentionable) {
            this.isNotMentionable = isNotMentionable;
            return this;
        }

        /**
         * Reads the builder's current values at call time; the returned profile does not follow
         * later setter calls.
         */
        public Profile build() {
            return new Profile(this);
        }
    }
}
