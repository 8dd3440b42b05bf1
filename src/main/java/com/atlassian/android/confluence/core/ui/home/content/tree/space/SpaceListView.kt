/*
 * Shows the spaces tree as a list of TreeSpace items, on top of the shared list view that drives
 * it through its presenter. Dependencies come from the TreeComponent found through the context,
 * and the account component is passed to the presenter. createAdapter builds the space adapter
 * from the injected analytics and navigation objects and two heading strings, then wraps it with
 * the loading indicator in a MultiAdapter. Items from the presenter go straight to that adapter,
 * so createAdapter must run before showItems.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.space

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet

import com.atlassian.android.common.ui.aui.EmptyStateView
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace
import com.atlassian.android.confluence.core.module.service.DaggerService
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract
import com.atlassian.android.confluence.core.ui.base.list.BaseListView
import com.atlassian.android.confluence.core.ui.base.list.adapter.MultiAdapter
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeAnalytics
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent
import com.atlassian.android.confluence.core.view.RestorableView
import com.atlassian.confluence.server.R
import javax.inject.Inject

class SpaceListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseListView<TreeSpace, BaseListContract.IBaseListView<TreeSpace>, SpaceListContract.ISpacesListPresenter>(
    context,
    attrs,
    defStyleAttr
),
    RestorableView {

    companion object {
        private val TAG = SpaceListView::class.java.simpleName
    }

    /**
     * Assigned only in createAdapter; showItems before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spacesListAdapter: SpaceListAdapter

    @Inject
    lateinit var treeAnalytics: TreeAnalytics

    @Inject
    lateinit var treeNavigationController: TreeNavigationController

    /**
     * Sets the fixed-size hint after the superclass has finished its own attach work.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setHasFixedSize(true)
    }

    /**
     * Reads the injected fields, so injectDependencies must have run first or the lateinit access
     * throws; the space adapter comes before the loading indicator adapter.
     */
    override fun createAdapter(): MultiAdapter {
        spacesListAdapter =
            SpaceListAdapter(
                treeAnalytics,
                treeNavigationController,
                resources.getString(R.string.spaces_favorite_heading),
                resources.getString(R.string.spaces_non_favorite_heading)
            )
        return MultiAdapter(spacesListAdapter, loadingIndicatorAdapter)
    }

    override fun bindEmptyState(emptyStateV: EmptyStateView) {
        emptyStateV.bind(
            R.drawable.empty_state_spaces,
            R.string.spaces_empty_state_heading,
            R.string.spaces_empty_state_body
        )
    }

    override fun injectDependencies() {
        val treeComponent = DaggerService.getDaggerComponent<TreeComponent>(context)
        treeComponent.inject(this)
    }

    /**
     * The !! throws NullPointerException when the context has no account component, so this view
     * needs a signed-in account.
     */
    override fun createMvpPresenter(): SpaceListContract.ISpacesListPresenter =
        SpaceListPresenter(ConfluenceApp.accountComponentFor(context)!!)

    override fun showItems(items: List<TreeSpace>) {
        spacesListAdapter.setData(items)
    }

    /**
     * Public overrides that only delegate to the superclass, so code outside the view can save and
     * restore its state.
     */
    public override fun onSaveInstanceState(): Parcelable? = super.onSaveInstanceState()

    public override fun onRestoreInstanceState(state: Parcelable) = super.onRestoreInstanceState(state)

}
