/*
 * Immutable value pairing a list of results with the start and size integers that go with it. Any
 * field may be null, and equality and hashing compare all three fields null-safely.
 */
package com.atlassian.android.confluence.db;

import java.util.List;

public class DbResultHolder<T> {
    private final List<T> results;
    private final Integer start;
    private final Integer size;

    public DbResultHolder(List<T> results, Integer start, Integer size) {
        this.results = results;
        this.start = start;
        this.size = size;
    }

    public List<T> getResults() {
        return results;
    }

    public Integer getStart() {
        return start;
    }

    public Integer getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "DbResultHolder{" +
                "results=" + results +
                ", start=" + start +
                ", size=" + size +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DbResultHolder<?> that = (DbResultHolder<?>) o;

        // A field counts as equal when both sides are null or equals() holds, so two holders with
        // null results and the same start and size are equal.
        if (results != null ? !results.equals(that.results) : that.results != null) return false;
        if (start != null ? !start.equals(that.start) : that.start != null) return false;
        return size != null ? size.equals(that.size) : that.size == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination with null counted as 0. All-null fields hash to
        // 0, and results hashing to 0 with start 5 and size 10 gives (0*31+5)*31+10 = 165.
        int result = results != null ? results.hashCode() : 0;
        result = 31 * result + (start != null ? start.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }
}
