package com.atlassian.android.confluence.core.ui.home.content.tree.page

import com.atlassian.android.confluence.core.model.model.tree.TreePage
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract

interface PageListContract {
    /**
     * Presents TreePage items to a list view of them.
     */
    interface IPageTreePresenter : BaseListContract.IBaseListPresenter<TreePage, BaseListContract.IBaseListView<TreePage>>
}
