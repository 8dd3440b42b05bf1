/*
 * Holds an immutable snapshot of a paged list: the items loaded so far, whether the last page has
 * been reached, whether a refresh is in progress, and the latest error or null. Equality and
 * hashing cover all four fields, so stores can compare successive states by value. The error is
 * compared with Throwable.equals, which Throwable does not override, so two separate error objects
 * never count as equal.
 */
package com.atlassian.android.confluence.core.ui.base.list.paging;

import java.util.List;

public class PagedModel<T> {
    /**
     * Held as passed in, not copied.
     */
    private final List<T> items;

    private final boolean hasReachedEnd;

    private final boolean isRefreshing;

    private final Throwable error;

    public PagedModel(List<T> items, boolean hasReachedEnd, boolean isRefreshing,
                      Throwable error) {
        this.items = items;
        this.hasReachedEnd = hasReachedEnd;
        this.isRefreshing = isRefreshing;
        this.error = error;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean hasReachedEnd() {
        return hasReachedEnd;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public Throwable getError() {
        return error;
    }

    @Override
    public String toString() {
        return "PagedModel{" +
                "hasReachedEnd=" + hasReachedEnd +
                ", isRefreshing=" + isRefreshing +
                ", error=" + error +
                ", items=" + items +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PagedModel<?> pagedModel = (PagedModel<?>) o;

        if (hasReachedEnd != pagedModel.hasReachedEnd) return false;
        if (isRefreshing != pagedModel.isRefreshing) return false;
        if (items != null ? !items.equals(pagedModel.items) : pagedModel.items != null) return false;
        return error != null ? error.equals(pagedModel.error) : pagedModel.error == null;
    }

    /**
     * Follows equals field by field; the booleans add 1 or 0.
     */
    @Override
    public int hashCode() {
        int result = items != null ? items.hashCode() : 0;
        result = 31 * result + (hasReachedEnd ? 1 : 0);
        result = 31 * result + (isRefreshing ? 1 : 0);
        result = 31 * result + (error != null ? error.hashCode() : 0);
        return result;
    }
}
