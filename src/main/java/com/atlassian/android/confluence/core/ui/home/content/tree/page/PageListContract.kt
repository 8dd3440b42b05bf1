package com.atlassian.android.confluence.core.ui.home.content.tree.page

import com.atlassian.android.confluence.core.model.model.tree.TreePage
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract

interface PageListContract {
    /**
     * Presents TreePage items; the second type parameter is left as Any.
     */
    interface IPageTreePresenter : BaseListContract.IBaseListPresenter<TreePage, Any>
}
