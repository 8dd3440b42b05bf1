/*
 * Runs searches through RestSearchClient and converts REST results into SearchResult holders. The
 * first page merges up to five title matches ahead of keyword matches and drops keyword hits whose
 * content id already appeared. Later pages are keyword-only, and paging values always come from
 * the keyword response.
 */
package com.atlassian.android.confluence.core.model.provider.search;

import com.atlassian.android.confluence.core.model.model.BoundedResultHolder;
import com.atlassian.android.confluence.core.model.model.search.SearchResult;
import com.atlassian.mobile.confluence.rest.model.search.RestSearchResult;
import com.atlassian.mobile.confluence.rest.search.RestSearchClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Single;

public class DefaultSearchProvider implements SearchProvider {
    private final RestSearchClient restSearchClient;

    public DefaultSearchProvider(RestSearchClient restSearchClient) {
        this.restSearchClient = restSearchClient;
    }

    @Override
    public Single<BoundedResultHolder<SearchResult>> mixedSearch(String query, int start, int limit) {
        // Only start greater than 0 skips the title search, so zero and negative starts take the
        // merged path. For example, with start 0 and limit 20, up to 5 title hits and 20 keyword
        // hits are fetched. If 2 keyword hits repeat titles, the list holds up to 23 items.
        return start > 0
            ? keywordSearch(query, start, limit)
            : Single.zip(
            restSearchClient.titleSearch(query, 0, 5),
            restSearchClient.keywordSearch(query, start, limit),
            (titleResultHolder, keywordResult) -> {

                // Both collections are presized to the combined count. The id set removes keyword
                // duplicates of titles, while duplicates within the title results are kept.
                final Set<Long> resultsSeen = new HashSet<>(
                    titleResultHolder.getSize() + keywordResult.getSize()
                );
                final List<SearchResult> results = new ArrayList<>(
                    titleResultHolder.getSize() + keywordResult.getSize()
                );

                for (RestSearchResult restSearchResult : titleResultHolder.getResults()) {
                    resultsSeen.add(restSearchResult.getContent().getId());
                    results.add(SearchResult.from(restSearchResult));
                }
                for (RestSearchResult restSearchResult : keywordResult.getResults()) {
                    if (!resultsSeen.contains(restSearchResult.getContent().getId())) {
                        results.add(SearchResult.from(restSearchResult));
                    }
                }

                // The keyword response's size is passed as the last argument rather than the
                // merged list's length, so paging follows the keyword results.
                return new BoundedResultHolder<>(
                    results,
                    keywordResult.getStart(),
                    keywordResult.getLimit(),
                    keywordResult.getTotalSize(),
                    keywordResult.getSize()
                );
            });
    }

    /**
     * Maps each REST result in order and keeps the response's start, limit and total size.
     */
    public Single<BoundedResultHolder<SearchResult>> keywordSearch(String query, int start, int limit) {
        return restSearchClient.keywordSearch(query, start, limit)
            .map(restResultHolder -> {
                final List<SearchResult> searchResults = new ArrayList<>(restResultHolder.getSize());
                for (RestSearchResult restSearchResult : restResultHolder.getResults()) {
                    searchResults.add(SearchResult.from(restSearchResult));
                }
                return new BoundedResultHolder<>(
                    searchResults,
                    restResultHolder.getStart(),
                    restResultHolder.getLimit(),
                    restResultHolder.getTotalSize()
                );
            });
    }
}
