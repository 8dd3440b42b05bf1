/*
 * Immutable value holding one page of items plus a flag that tells whether it is the final page.
 * Equality and hashing cover both fields, and a null list equals only another null list.
 */
package com.atlassian.android.confluence.db.paging;

import java.util.List;

public class DbPagedCollection<T> {
    private final List<T> items;
    private final boolean isLast;

    public DbPagedCollection(List<T> items, boolean isLast) {
        this.items = items;
        this.isLast = isLast;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isLast() {
        return isLast;
    }

    @Override
    public String toString() {
        return "DbPagedCollection{" +
                "items=" + items +
                ", isLast=" + isLast +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DbPagedCollection<?> that = (DbPagedCollection<?>) o;

        if (isLast != that.isLast) return false;
        return items != null ? items.equals(that.items) : that.items == null;

    }

    @Override
    public int hashCode() {
        int result = items != null ? items.hashCode() : 0;
        // The flag adds 1 or 0, so an empty list marked last hashes to 31*1+1 = 32.
        result = 31 * result + (isLast ? 1 : 0);
        return result;
    }
}
