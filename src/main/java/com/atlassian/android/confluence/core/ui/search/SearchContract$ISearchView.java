/*
 * Callbacks the presenter uses to drive the search screen: clear results, replace or append result
 * items along with a flag saying whether more pages remain, show the empty state, and open a page.
 */
package com.atlassian.android.confluence.core.ui.search;

import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.ui.base.MvpStateView;

import java.util.List;

public interface SearchContract$ISearchView extends MvpStateView {

    void clearSearchResults();

    void displaySearchResults(List<LineItem> searchResults, boolean hasRetrievedAll);

    void displayMoreSearchResults(List<LineItem> searchResults, boolean hasRetrievedAll);

    void showEmptySearchResult();

    void moveToPageDetails(Long pageId, String title, User from, String spaceKey);
}
