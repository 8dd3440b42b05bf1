/*
 * An immutable value holding containerAri, objectAri and localId, any of which may be null, with
 * equals and hashCode over all three.
 */
package com.atlassian.mobilekit.module.editor.service;

import androidx.annotation.Keep;

@Keep
public class ActionParam {

    private final String containerAri;

    private final String localId;

    private final String objectAri;

    /**
     * Arguments come as container, object, then local id, which differs from the field order;
     * swapping the last two builds a different, unequal value.
     */
    public ActionParam(String containerAri, String objectAri, String localId) {
        this.containerAri = containerAri;
        this.localId = localId;
        this.objectAri = objectAri;
    }

    public String getLocalId() {
        return localId;
    }

    public String getObjectAri() {
        return objectAri;
    }

    public String getContainerAri() {
        return containerAri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActionParam that = (ActionParam) o;

        // Each field is compared null-safely: two nulls are equal, and a null and a non-null are
        // not.
        if (containerAri != null ? !containerAri.equals(that.containerAri) : that.containerAri != null) {
            return false;
        }
        if (objectAri != null ? !objectAri.equals(that.objectAri) : that.objectAri != null) {
            return false;
        }
        return localId != null ? localId.equals(that.localId) : that.localId == null;

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, with null as 0 and the usual 31 multiplier, so
        // equal values hash alike.
        int result = containerAri != null ? containerAri.hashCode() : 0;
        result = 31 * result + (objectAri != null ? objectAri.hashCode() : 0);
        result = 31 * result + (localId != null ? localId.hashCode() : 0);
        return result;
    }
}
