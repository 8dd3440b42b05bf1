/*
 * Names the presenter type for the spaces list by fixing the generic base list contract to
 * TreeSpace items and a TreeSpace list view.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.space;

import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract;

/**
 * MVP Contract for listing the space trees.
 * <p>
 * MVP Contract only shared in the child classes and related views.
 */
public interface SpaceListContract {

    interface ISpacesListPresenter extends
            BaseListContract.IBaseListPresenter<TreeSpace, BaseListContract.IBaseListView<TreeSpace>> {
    }
}
