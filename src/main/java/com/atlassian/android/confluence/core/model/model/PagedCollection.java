/*
 * Pairs one page of items with a flag that is true when this is the final page. Both fields are
 * final, and equality and hashing cover both.
 */
package com.atlassian.android.confluence.core.model.model;

import java.util.List;

public class PagedCollection<T> {
    private final boolean isLast;
    private final List<T> items;

    public PagedCollection(List<T> items, boolean isLast) {
        this.items = items;
        this.isLast = isLast;
    }

    public boolean isLast() {
        return isLast;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "PagedCollection{" +
                "isLast=" + isLast +
                ", items=" + items +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PagedCollection<?> that = (PagedCollection<?>) o;

        // Two collections are equal only when their flags match and their lists are equal. Two
        // null lists count as equal.
        return isLast == that.isLast && ((items != null) ? items.equals(that.items) :
                that.items == null);
    }

    @Override
    public int hashCode() {
        // Starts from 1 or 0 for the flag, then folds in the list hash with a 31 multiplier; a
        // null list adds 0.
        int result = (isLast ? 1 : 0);
        result = 31 * result + ((items != null) ? items.hashCode() : 0);
        return result;
    }
}
