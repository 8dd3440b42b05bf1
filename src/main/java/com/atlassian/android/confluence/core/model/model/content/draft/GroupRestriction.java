/*
 * Pairs a group with a READ or UPDATE restriction type, reusing the RestrictionType enum nested in
 * UserRestriction; DraftPage builds these from database rows and sorts them into its read and
 * update views.
 */
package com.atlassian.android.confluence.core.model.model.content.draft;

import com.atlassian.android.confluence.core.model.model.Group;
import com.atlassian.android.confluence.core.model.model.content.draft.UserRestriction.RestrictionType;

public class GroupRestriction {
    private final Group group;
    private final RestrictionType restrictionType;

    public GroupRestriction(Group group, RestrictionType restrictionType) {
        this.group = group;
        this.restrictionType = restrictionType;
    }

    public Group getGroup() {
        return group;
    }

    public RestrictionType getRestrictionType() {
        return restrictionType;
    }

    @Override
    public String toString() {
        return "GroupRestriction{" +
                "group=" + group +
                ", restrictionType=" + restrictionType +
                '}';
    }

    /**
     * Equal only when both group and type match, so one group with READ and UPDATE gives two
     * distinct restrictions, whereas DraftPage's filters match groups by name alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupRestriction that = (GroupRestriction) o;

        if (group != null ? !group.equals(that.group) : that.group != null) return false;
        return restrictionType == that.restrictionType;
    }

    /**
     * Built from the same two fields as equals, with null counting as 0.
     */
    @Override
    public int hashCode() {
        int result = group != null ? group.hashCode() : 0;
        result = 31 * result + (restrictionType != null ? restrictionType.hashCode() : 0);
        return result;
    }
}
