/*
 * View operations that a content-list presenter drives: appending and replacing items, pagination
 * state, reset, offering a newer page, and reporting whether the list is empty or has been
 * scrolled.
 */
package com.atlassian.android.confluence.core.ui.home.content.base;

import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.ui.base.MvpListStateView;

import java.util.List;

public interface BaseContentListContract$IBaseContentListView extends MvpListStateView<LineItem> {

    void addItems(List<LineItem> lineItems);

    boolean isEmpty();

    void setHasRetrievedAllResults(boolean hasRetrievedAllResults);

    void setPaginationLoadingFailed();

    void reset();

    void offerRefresh();

    boolean userHasScrolled();
}
