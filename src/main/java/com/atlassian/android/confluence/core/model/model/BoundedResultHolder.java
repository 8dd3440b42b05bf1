/*
 * Holds one page of results together with its paging metadata: start, limit, total size and page
 * result size. All fields are final, and equality and hashing cover all five of them. Only the
 * results, page result size and total size have getters; start and limit appear only in toString,
 * equals and hashCode.
 */
package com.atlassian.android.confluence.core.model.model;

import java.util.List;

/**
 * A wrapper class around the result of a REST call. Holds metadata about the results
 * received as well as the results themselves.
 */
public class BoundedResultHolder<T> {
    private final List<T> results;
    private final Integer start;
    private final Integer limit;
    private final Integer totalSize;
    private final Integer pageResultSize;

    /**
     * Uses the size of {@code results} as the page result size.
     */
    public BoundedResultHolder(List<T> results,
                               Integer start,
                               Integer limit,
                               Integer totalSize
    ) {
        // Derives the page result size from the list. For example, a list of 20 items gives 20,
        // and a null list gives 0.
        this(results, start, limit, totalSize, results == null ? 0 : results.size());
    }

    /**
     * Lets the caller give a page result size that differs from the list size. No argument is
     * checked, so any field may be null.
     */
    public BoundedResultHolder(
            List<T> results,
            Integer start,
            Integer limit,
            Integer totalSize,
            Integer pageResultSize
    ) {
        this.results = results;
        this.start = start;
        this.limit = limit;
        this.totalSize = totalSize;
        this.pageResultSize = pageResultSize;
    }

    /**
     * Returns the models that were received from the server.
     */
    public List<T> getResults() {
        return results;
    }

    public Integer getPageResultSize() {
        return pageResultSize;
    }

    public Integer getTotalSize() {
        return totalSize;
    }

    @Override
    public String toString() {
        return "BoundedResultHolder{" +
                "results=" + results +
                ", start=" + start +
                ", limit=" + limit +
                ", totalSize=" + totalSize +
                ", pageResultSize=" + pageResultSize +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoundedResultHolder<?> that = (BoundedResultHolder<?>) o;

        // Each field is compared null-safely. Two holders whose start values are both null count
        // as equal on that field, while null against a value does not.
        if (results != null ? !results.equals(that.results) : that.results != null) return false;
        if (start != null ? !start.equals(that.start) : that.start != null) return false;
        if (limit != null ? !limit.equals(that.limit) : that.limit != null) return false;
        if (totalSize != null ? !totalSize.equals(that.totalSize) : that.totalSize != null) return false;
        return pageResultSize != null ? pageResultSize.equals(that.pageResultSize) : that.pageResultSize == null;
    }

    @Override
    public int hashCode() {
        // Combines the hashes of the same five fields that equals compares, in the same order,
        // with a 31 multiplier. A null field contributes 0, so equal holders always hash alike.
        int result = results != null ? results.hashCode() : 0;
        result = 31 * result + (start != null ? start.hashCode() : 0);
        result = 31 * result + (limit != null ? limit.hashCode() : 0);
        result = 31 * result + (totalSize != null ? totalSize.hashCode() : 0);
        result = 31 * result + (pageResultSize != null ? pageResultSize.hashCode() : 0);
        return result;
    }
}
