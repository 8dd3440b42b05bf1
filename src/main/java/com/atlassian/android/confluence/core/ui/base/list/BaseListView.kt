/*
 * Abstract vertical list screen that draws each PagedModel from its presenter as items, a loading
 * or end footer, an empty state, or an error state. Swipe-to-refresh, reaching the bottom of the
 * list and footer retry taps are each passed to the matching presenter call. Subclasses provide
 * the adapter, the empty-state content and the way items are shown. The child views are looked up
 * as the object is built and configured once in initView.
 */
package com.atlassian.android.confluence.core.ui.base.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.atlassian.android.common.app.utils.ViewUtils
import com.atlassian.android.common.ui.aui.EmptyStateView
import com.atlassian.android.common.ui.aui.ErrorStateView
import com.atlassian.android.confluence.core.databinding.ViewBaseListBinding
import com.atlassian.android.confluence.core.errors.resolver.IgnoreResolver
import com.atlassian.android.confluence.core.ui.base.BaseMvpLinearLayout
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract.IBaseListPresenter
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract.IBaseListView
import com.atlassian.android.confluence.core.ui.base.list.adapter.LoadingIndicatorAdapter
import com.atlassian.android.confluence.core.ui.base.list.adapter.MultiAdapter
import com.atlassian.android.confluence.core.ui.base.list.paging.PagedModel
import com.atlassian.android.confluence.core.view.RefreshableView
import com.atlassian.confluence.server.R
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.google.android.material.snackbar.Snackbar

abstract class BaseListView<T, V : IBaseListView<*>, P : IBaseListPresenter<T, V>> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseMvpLinearLayout<V, P, ViewBaseListBinding>(context, attrs, defStyleAttr), IBaseListView<T>,
    BottomOfListListener.BottomOfListCallback,
    SwipeRefreshLayout.OnRefreshListener, LoadingIndicatorAdapter.RetryListener, RefreshableView {

    /**
     * These lookups expect the layout to be inflated already when the property initializers run,
     * because they are plain vals set during construction.
     */
    protected val emptyStateV: EmptyStateView = findViewById(R.id.empty_state_v)

    protected val recyclerView: RecyclerView = findViewById(R.id.content_rv)

    protected val swipeRefreshLayout: SwipeRefreshLayout = findViewById(R.id.content_srl)

    protected val errorV: ErrorStateView = findViewById(com.atlassian.server.appconfig.R.id.error_v)

    protected lateinit var loadingIndicatorAdapter: LoadingIndicatorAdapter

    private lateinit var adapter: MultiAdapter

    /**
     * This init block is declared after the view properties, so it runs after they are assigned;
     * moving it above them would make initView read unassigned fields.
     */
    init {
        this.initView()
    }

    override fun getViewBinding(viewGroup: ViewGroup): ViewBaseListBinding =
        ViewBaseListBinding.inflate(LayoutInflater.from(context), viewGroup)

    /** @param hasFixedSize If the size of the RecyclerView can be determined irrespective of its contents.
     */
    protected fun setHasFixedSize(hasFixedSize: Boolean) {
        recyclerView.setHasFixedSize(hasFixedSize)
    }

    /**
     * The order matters: items are shown first, then the footer state, then error or content
     * visibility, and last the refresh spinner. The final step overrides the spinner change in
     * showFullScreenError.
     */
    override fun render(model: PagedModel<T>) {
        val items = model.items
        showItems(items)

        if (model.hasReachedEnd()) {
            loadingIndicatorAdapter.setLoadingFinished()
        } else {
            loadingIndicatorAdapter.setLoading()
        }

        // Emptiness is judged from the adapter's item count after showItems, not from model.items.
        if (!handleErrorIfPresent(model)) {
            showContent(adapter.itemCount == 0)
        }

        swipeRefreshLayout.isRefreshing = model.isRefreshing
    }

    override fun setupErrorProcessor() {
        super.setupErrorProcessor()
        // Errors with no specific resolver are ignored by the processor, so what the user sees
        // comes from handleErrorIfPresent's full-screen or inline states.
        errorProcessor.setDefaultResolver(IgnoreResolver())
    }

    private fun showContent(isEmpty: Boolean) {
        Sawyer.unsafe.v(TAG, "showContent() called with: isEmpty = [%b]", isEmpty)

        // set visibility
        ViewUtils.setVisibility(View.GONE, errorV)
        // The list and the empty state are shown as opposites, so exactly one of them is visible
        // while the error view is hidden.
        com.atlassian.android.common.ui.utils.ViewUtils.visibleIf(!isEmpty, recyclerView)
        com.atlassian.android.common.ui.utils.ViewUtils.visibleIf(isEmpty, emptyStateV)
    }

    private fun showFullScreenError() {
        Sawyer.safe.v(TAG, "showFullScreenError() called")
        errorV.bind(2131231223, R.string.content_list_no_data_heading, R.string.content_list_no_data_body)
        swipeRefreshLayout.isRefreshing = false

        ViewUtils.setVisibility(View.VISIBLE, errorV)
        ViewUtils.setVisibility(View.GONE, recyclerView, emptyStateV)
    }

    /**
     * Items that are already loaded stay visible. The footer switches to its error state, which
     * offers retry, and a snackbar reports the failed update.
     */
    private fun showInlineError() {
        Sawyer.safe.v(TAG, "showInlineError() called")
        loadingIndicatorAdapter.setError()
        ViewUtils.setVisibility(View.GONE, errorV, emptyStateV)
        ViewUtils.setVisibility(View.VISIBLE, recyclerView)
        Snackbar.make(this, R.string.content_list_update_error, Snackbar.LENGTH_LONG).show()
    }

    override fun onBottomOfListReached() {
        presenter.onBottomOfListReached()
    }

    override fun onRefresh() {
        presenter.requestRefresh()
    }

    override fun onRetryRequested() {
        presenter.requestRetry()
    }

    /**
     * Setting isRefreshing does not call the refresh listener, so onRefresh is called directly
     * after the spinner is shown.
     */
    override fun refresh() {
        swipeRefreshLayout.isRefreshing = true
        onRefresh()
    }

    protected abstract fun bindEmptyState(emptyState: EmptyStateView)

    protected abstract fun createAdapter(): MultiAdapter

    protected abstract fun showItems(items: List<T>)

    private fun initView() {
        orientation = VERTICAL
        setBackgroundResource(R.color.list_bg)

        bindEmptyState(emptyStateV)

        // The footer adapter receives this view as its RetryListener, so a retry tap reaches
        // onRetryRequested and then presenter.requestRetry.
        loadingIndicatorAdapter = LoadingIndicatorAdapter(this)
        adapter = createAdapter()
        val manager = LinearLayoutManager(context)

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        swipeRefreshLayout.setOnRefreshListener(this)

        recyclerView.run {
            layoutManager = manager
            (itemAnimator as? SimpleItemAnimator)?.run {
                // With change animations turned off, items updated by a re-render are redrawn in
                // place instead of cross-fading.
                supportsChangeAnimations = false
            }
            // Inside run, the plain name adapter means the RecyclerView property, so the qualified
            // form is needed to assign this class's MultiAdapter.
            adapter = this@BaseListView.adapter
            addOnScrollListener(
                BottomOfListListener(
                    10,
                    this@BaseListView
                )
            )
        }
    }

    /**
     * Returns true when the model carries an error, so render skips showContent and the error
     * layout is not overwritten. The fallback depends on data: with no items the whole screen
     * shows the error, otherwise only an inline error is shown.
     */
    private fun handleErrorIfPresent(model: PagedModel<*>): Boolean {
        model.error?.let {
            errorProcessor.handleError(it)

            if (model.items.isEmpty()) {
                showFullScreenError()
            } else {
                showInlineError()
            }
            return true
        }
        return false
    }

    companion object {
        private val TAG = BaseListView::class.java.simpleName
    }
}
