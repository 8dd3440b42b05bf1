/*
 * View side of the saved list, adding a way to show an item's save state by content id.
 */
package com.atlassian.android.confluence.core.ui.home.content.saved;

import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListContract$IBaseContentListView;

public interface SavedListContract$SavedListView extends BaseContentListContract$IBaseContentListView {

    void showSaveState(Long contentId, boolean isSaved);

}
