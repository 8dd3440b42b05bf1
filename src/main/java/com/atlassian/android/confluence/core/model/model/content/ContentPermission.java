/*
 * Keeps three permission flags for a content item, copied from the REST permission model.
 */
package com.atlassian.android.confluence.core.model.model.content;

import com.atlassian.mobile.confluence.rest.model.content.RestContentPermission;

public class ContentPermission {

    private final boolean update;
    private final boolean delete;
    private final boolean setPermissions;

    public ContentPermission(boolean update, boolean delete, boolean setPermissions) {
        this.update = update;
        this.delete = delete;
        this.setPermissions = setPermissions;
    }

    /**
     * restContentPermission must be non-null; the value from hasSetPermission fills the flag that
     * canEditRestrictions reads.
     */
    public static ContentPermission from(RestContentPermission restContentPermission) {
        return new ContentPermission(restContentPermission.isUpdate(),
                restContentPermission.isDelete(),
                restContentPermission.hasSetPermission());
    }

    /**
     * Restriction editing comes from the set-permissions flag, while canEdit comes from the update
     * flag. The delete flag has no accessor and only affects equals, hashCode and toString.
     */
    public boolean canEditRestrictions() {
        return setPermissions;
    }

    public boolean canEdit() {
        return update;
    }

    @Override
    public String toString() {
        return "ContentPermission{"
                + "update=" + update
                + ", delete=" + delete
                + ", setPermissions=" + setPermissions
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContentPermission that = (ContentPermission) o;

        if (update != that.update) {
            return false;
        }

        if (delete != that.delete) {
            return false;
        }

        return setPermissions == that.setPermissions;
    }

    @Override
    public int hashCode() {
        // Each flag adds 1 or 0. With all three true the result is (1 × 31 + 1) × 31 + 1 = 993.
        int result = (update ? 1 : 0);
        result = 31 * result + (delete ? 1 : 0);
        result = 31 * result + (setPermissions ? 1 : 0);
        return result;
    }
}
