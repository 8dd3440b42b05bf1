/*
 * Holds the current PagedModel and replaces it with a new one on every event through
 * BaseStore.setState. The store starts with no items, not at the end, not refreshing and with no
 * error. Every event except onDataChanged keeps the previous items and end flag and changes only
 * the refreshing and error fields.
 */
package com.atlassian.android.confluence.core.ui.base.list.paging;

import com.atlassian.android.confluence.core.model.model.PagedCollection;
import com.atlassian.android.confluence.core.store.BaseStore;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.Collections;

public class PagedStore<T> extends BaseStore<PagedModel<T>> {
    private static final String TAG = StringUtils.trimTag(PagedStore.class.getSimpleName());

    public PagedStore() {
        super(new PagedModel<>(Collections.emptyList(), false, false, null));
    }

    public void onDataChanged(PagedCollection<T> data) {
        Sawyer.unsafe.v(TAG, "onDataChanged() called with: data.getItems().size() = [%s]", data.getItems().size());
        // New data ends any refresh and clears any error; the collection's isLast flag becomes
        // hasReachedEnd.
        setState(new PagedModel<>(data.getItems(), data.isLast(), false, null));
    }

    public void onRefreshRequested() {
        Sawyer.unsafe.v(TAG, "onRefreshRequested() called");
        // Keeps the current items while marking a refresh and clearing the last error.
        setState(new PagedModel<>(get().getItems(), get().hasReachedEnd(), true, null));
    }

    public void onRetryRequested() {
        Sawyer.unsafe.v(TAG, "onRetryRequested() called");
        // Clears the error without marking a refresh.
        setState(new PagedModel<>(get().getItems(), get().hasReachedEnd(), false, null));
    }

    public void onError(Throwable t) {
        Sawyer.unsafe.v(TAG, "onError() called with: t = [%s]", t);
        // An error also ends any refresh in progress.
        setState(new PagedModel<>(get().getItems(), get().hasReachedEnd(), false, t));
    }
}
