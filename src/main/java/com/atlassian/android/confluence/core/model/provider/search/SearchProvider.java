/*
 * Searches for a query and returns a bounded page of SearchResult values selected by start and
 * limit.
 */
package com.atlassian.android.confluence.core.model.provider.search;

import com.atlassian.android.confluence.core.model.model.BoundedResultHolder;
import com.atlassian.android.confluence.core.model.model.search.SearchResult;

import rx.Single;

public interface SearchProvider {
    Single<BoundedResultHolder<SearchResult>> mixedSearch(String query, int start, int limit);
}
