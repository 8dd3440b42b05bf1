/*
 * Pairs a user with a restriction type, and holds the RestrictionType enum that group restrictions
 * and DraftPage also use.
 */
package com.atlassian.android.confluence.core.model.model.content.draft;

import com.atlassian.android.confluence.core.model.model.user.User;

public class UserRestriction {

    /**
     * DraftPage parses stored names with valueOf, so renaming a constant stops rows saved under
     * the old name from loading.
     */
    public enum RestrictionType {
        READ, UPDATE
    }

    private final RestrictionType restrictionType;
    private final User user;

    public UserRestriction(RestrictionType restrictionType, User user) {
        this.restrictionType = restrictionType;
        this.user = user;
    }

    public RestrictionType getRestrictionType() {
        return restrictionType;
    }

    public User getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "UserRestriction{" +
                "restrictionType=" + restrictionType +
                ", user=" + user +
                '}';
    }

    /**
     * Equal when both type and user are equal, so one user granted both READ and UPDATE gives two
     * unequal entries.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserRestriction that = (UserRestriction) o;

        if (restrictionType != that.restrictionType) return false;
        return user != null ? user.equals(that.user) : that.user == null;
    }

    /**
     * Built from the same two fields as equals, with null counting as 0.
     */
    @Override
    public int hashCode() {
        int result = restrictionType != null ? restrictionType.hashCode() : 0;
        result = 31 * result + (user != null ? user.hashCode() : 0);
        return result;
    }
}
