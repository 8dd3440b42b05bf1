/*
 * Shows a page tree list. The root page passed to newInstance travels in an
 * ArgumentContextWrapper, is read back in unpackArguments, and then feeds both the adapter and the
 * presenter. The list is a MultiAdapter holding the root page row, the child pages and the loading
 * indicator in that order, and only the child adapter receives presenter items. Dependencies come
 * from the TreeComponent found on the context.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.page

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet

import com.atlassian.android.common.ui.aui.EmptyStateView
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.helper.ArgumentContextWrapper
import com.atlassian.android.confluence.core.model.model.tree.TreePage
import com.atlassian.android.confluence.core.module.service.DaggerService
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract
import com.atlassian.android.confluence.core.ui.base.list.BaseListView
import com.atlassian.android.confluence.core.ui.base.list.adapter.MultiAdapter
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent
import com.atlassian.android.confluence.core.view.RestorableView
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import javax.inject.Inject

class PageListView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseListView<TreePage, BaseListContract.IBaseListView<TreePage>, PageListContract.IPageTreePresenter>(
    context,
    attrs,
    defStyleAttr
),
    RestorableView {

    /**
     * Assigned in createAdapter; calling showItems before that throws, since the field is
     * lateinit.
     */
    private lateinit var pageTreeAdapter: ChildListAdapter

    /**
     * Set by unpackArguments; createAdapter and createMvpPresenter read it, so they throw if they
     * are called before it is set.
     */
    private lateinit var rootPage: TreePage

    @Inject lateinit var treeNavigationController: TreeNavigationController
    @Inject lateinit var treePageSelectedEventPublisher: TreePageSelectedEventPublisher

    override fun unpackArguments(argumentContextWrapper: ArgumentContextWrapper) {
        rootPage = argumentContextWrapper.get(ROOT_PAGE_ARG)
    }

    override fun createAdapter(): MultiAdapter {
        val rootPageAdapter = RootPageAdapter(treePageSelectedEventPublisher, rootPage)

        pageTreeAdapter = ChildListAdapter(treePageSelectedEventPublisher, treeNavigationController)

        val loadingIndicatorAdapter = loadingIndicatorAdapter

        return MultiAdapter(rootPageAdapter, pageTreeAdapter, loadingIndicatorAdapter)
    }

    override fun showItems(items: List<TreePage>) {
        Sawyer.unsafe.v(TAG, "showItems() called with: items = [%s]", items)
        // Items go to the child list only; the root page row comes from the argument, not from
        // these items.
        pageTreeAdapter.setData(items)
    }

    override fun injectDependencies() {
        val daggerComponent: TreeComponent = DaggerService.getDaggerComponent(context)
        daggerComponent.inject(this)
    }

    override fun createMvpPresenter(): PageListContract.IPageTreePresenter {
        // The non-null assertion throws if no account component is found for this context.
        val accountComponent = ConfluenceApp.accountComponentFor(context)!!
        return PageListPresenter(accountComponent, rootPage)
    }

    override fun bindEmptyState(emptyStateV: EmptyStateView) {}

    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
    }

    companion object {

        private val TAG: String = PageListView::class.java.simpleName

        /**
         * Key under which newInstance stores the root page and unpackArguments reads it back; both
         * must use the same key.
         */
        private const val ROOT_PAGE_ARG = ".ROOT_PAGE_ARG"

        @JvmStatic
        fun newInstance(
            context: Context,
            rootPage: TreePage
        ): PageListView {
            // The wrapper is passed in as the view's context and carries the root page to it.
            val aContextWrapper = ArgumentContextWrapper(context)
            aContextWrapper.put(ROOT_PAGE_ARG, rootPage)
            return PageListView(aContextWrapper)
        }
    }
}
