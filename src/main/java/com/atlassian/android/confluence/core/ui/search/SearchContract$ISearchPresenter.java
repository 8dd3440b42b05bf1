/*
 * Actions the search screen sends to its presenter: run a search or fetch its next page, open a
 * tapped result, react to returning from a page, and stop searching.
 */
package com.atlassian.android.confluence.core.ui.search;

import androidx.annotation.NonNull;

import com.atlassian.android.confluence.core.model.model.search.SearchResult;
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;

public interface SearchContract$ISearchPresenter extends MvpStatefulPresenter<SearchContract$ISearchView> {
    void requestSearch(String query, boolean nextPage);

    void processClickOnSearchResult(@NonNull SearchResult searchResult);

    void processNavigationReturned();

    void stopSearch();
}
