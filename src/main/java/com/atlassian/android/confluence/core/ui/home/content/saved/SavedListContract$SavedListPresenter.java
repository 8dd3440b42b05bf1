/*
 * Presenter side of the saved list, adding a request to flip an item's save state given its
 * current state.
 */
package com.atlassian.android.confluence.core.ui.home.content.saved;

import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListContract$IBaseContentListPresenter;

public interface SavedListContract$SavedListPresenter
        extends BaseContentListContract$IBaseContentListPresenter<SavedListContract$SavedListView> {

    void saveToggleRequested(Long contentId, boolean isSaved);
}
