/*
 * Wraps one page of expirable results with paging flags (whether it is the first page, whether no
 * further page exists) and whether it was read from the database. Its expiry is that of the
 * wrapped list, so a holder can be cached and checked like any other Expirable value.
 */
package com.atlassian.android.confluence.core.model.model;

import com.atlassian.android.common.model.utils.Expirable;
import com.atlassian.android.common.model.utils.ExpirableList;

public class ResultHolder<T extends Expirable> implements Expirable {

    private final ExpirableList<T> returnedResults;
    private boolean isFirstPage;
    private boolean isDefinitelyLastPage;
    private boolean isFromDb;

    public ResultHolder(ExpirableList<T> returnedResults, boolean isFirstPage, boolean isDefinitelyLastPage, boolean isFromDb) {
        this.returnedResults = returnedResults;
        this.isFirstPage = isFirstPage;
        this.isDefinitelyLastPage = isDefinitelyLastPage;
        this.isFromDb = isFromDb;
    }

    public ExpirableList<T> getReturnedResults() {
        return returnedResults;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public boolean isDefinitelyLastPage() {
        return isDefinitelyLastPage;
    }

    public boolean isFromDb() {
        return isFromDb;
    }

    @Override
    public boolean expiredAt(long timeInSeconds) {
        // Delegates entirely to the list, so a holder expires exactly when its list does.
        return returnedResults.expiredAt(timeInSeconds);
    }

    @Override
    public String toString() {
        return "ResultHolder{" +
                "returnedResults=" + returnedResults +
                ", isFirstPage=" + isFirstPage +
                ", isDefinitelyLastPage=" + isDefinitelyLastPage +
                ", isFromDb=" + isFromDb +
                '}';
    }

    /**
     * Equality and hashCode both use only the result list and the first-page flag, so two holders
     * that differ only in the last-page or database flag are equal and hash alike.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResultHolder<?> that = (ResultHolder<?>) o;

        if (this.isFirstPage != that.isFirstPage) return false;
        return returnedResults != null ? returnedResults.equals(that.returnedResults) : that.returnedResults == null;
    }

    @Override
    public int hashCode() {
        int result = returnedResults != null ? returnedResults.hashCode() : 0;
        result = 31 * result + (this.isFirstPage ? 1 : 0);
        return result;
    }
}
