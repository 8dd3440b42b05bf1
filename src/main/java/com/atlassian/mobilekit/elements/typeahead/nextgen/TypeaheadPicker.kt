/*
 * Runs a typeahead suggestion list whose adapter, data, trigger character and analytics tracker
 * all come from the provider. Text changes go through refresh, which fetches results and shows the
 * picker only when it moves from empty to non-empty. It dismisses when results become empty or the
 * fetch fails. The full list for an empty query is cached, and refetched on prefetch or when the
 * provider reports changed ids. Subclasses present the list through the onSetup, onShow, onDismiss
 * and onLayoutCompleted hooks.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

/**
 * Show inline list or popup
 */
internal abstract class TypeaheadPicker<T, VH : RecyclerView.ViewHolder>(
    private val context: Context,
    private val provider: TypeaheadProvider<T, VH>,
    private val orientation: Typeahead.Orientation,
    private val onItemSelectedListener: ((T, Int) -> Unit)?,
    private val maxDisplayItemCount: Int,
    private val session: Session,
) {

    /**
     * Taps on adapter rows go through selectItem with the CLICK source, so the provider, the
     * analytics tracker and the selection listener are all notified.
     */
    internal val adapter: TypeaheadAdapter<T, VH> =
        provider.createTypeaheadAdapter().apply {
            itemClickListener = { item: T, position: Int ->
                selectItem(item, position, SelectionSource.CLICK)
            }
            orientation = this@TypeaheadPicker.orientation
        }

    var analyticsTracker: TypeaheadAnalyticsTracker<T>? = provider.analyticsTracker()
        private set
    var trigger: Char? = provider.trigger()
        private set
    var onPickerDismissListener: (() -> Unit)? = null
    var onPickerShowListener: ((accessibilityName: String?) -> Unit)? = null
    /**
     * -1 marks that no height has been reported since creation or the last dismiss, so the next
     * layout always reports, even a height of 0.
     */
    private var contentHeight = NO_CONTENT_HEIGHT

    private val layoutManager =
        object : LinearLayoutManager(context, orientation.value, false) {
            /**
             * This will help us to get content height after binding the adapter data to popup window
             * onLayoutCompleted must call after the measure and layout pass is complete and the
             * RecyclerView has resolved any scroll requests.
             */
            override fun onLayoutCompleted(state: RecyclerView.State) {
                super.onLayoutCompleted(state)
                val currentContentHeight = getContentHeight()
                // The subclass hook fires only on a change: 3 rows of 40px report 120 once, and
                // later layouts that still measure 120 stay silent.
                if (currentContentHeight != contentHeight) {
                    onLayoutCompleted(currentContentHeight)
                    contentHeight = currentContentHeight
                }
            }
        }

    protected val recyclerView = RecyclerView(context).apply {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        layoutManager = this@TypeaheadPicker.layoutManager
        isFocusable = false
        adapter = this@TypeaheadPicker.adapter
    }

    private var cacheData = listOf<T>()

    init {
        // When the provider says item ids changed, the cached empty-query list is fetched again so
        // stale rows are not served from cache.
        provider.setIdChangeListener {
            prefetch()
        }
    }

    private fun getContentHeight(): Int {
        var contentHeight = 0
        recyclerView.layoutManager
            ?.getChildAt(0)
            ?.let { view ->
                val height = recyclerView.layoutManager!!.getDecoratedMeasuredHeight(view)
                // Every row is taken to be as tall as the first laid-out child, counted across all
                // adapter items, so 5 items of 48px give 240. With no child laid out the result
                // stays 0.
                contentHeight = items().size * height
            }
        return contentHeight
    }

    fun setup() {
        analyticsTracker?.let {
            it.setSessionId(session.sessionId)
        }
        onSetup()
    }

    fun show() {
        onPickerShowListener?.invoke(provider.accessibilityNameRes()?.let { context.getString(it) })
        onShow()
    }

    fun dismiss() {
        // Pending provider requests are cancelled and the height sentinel is reset before the
        // adapter is emptied, so the next show reports its height again.
        provider.cancelAllRequests()
        onPickerDismissListener?.invoke()
        contentHeight = NO_CONTENT_HEIGHT
        clear()
        onDismiss()
    }

    fun prefetch() {
        provider.getListByQuery("") {
            if (it.isSuccess) {
                // Only a successful result replaces the cache, trimmed to maxDisplayItemCount; a
                // failure keeps the previous cache.
                cacheData = it.getOrThrow().take(maxDisplayItemCount)
            }
        }
    }

    fun refresh(text: String) {
        fetchData(
            query = text,
            onSuccess = {
                val itemCount = items().size
                when {
                    // If the picker was empty and now has results, it fills and shows. If it had
                    // rows and the results are empty, it dismisses. Any other case, including
                    // empty to empty, only replaces the rows.
                    itemCount == 0 && it.isNotEmpty() -> {
                        doRefresh(it)
                        show()
                    }
                    itemCount > 0 && it.isEmpty() -> dismiss()
                    else -> doRefresh(it)
                }
            },
            onFailure = {
                dismiss()
            },
        )
    }

    fun selectFirstItemIfExists() {
        if (items().isNotEmpty()) {
            // Enter selects the row at position 0 and then dismisses; the click path through
            // selectItem does not dismiss here.
            selectItem(items().first(), 0, SelectionSource.ENTER)
            dismiss()
        }
    }

    /**
     * Single item selection.
     */
    private fun selectItem(item: T, position: Int, selectionSource: SelectionSource) {
        provider.onItemClicked(item, position)
        analyticsTracker?.let {
            it.emitItemClickEvent(session, position, selectionSource, item)
        }
        onItemSelectedListener?.invoke(item, position)
    }

    /**
     * Returns the cached items for an empty [query] when there are any, otherwise fetches
     * the items from the provider.
     */
    private fun fetchData(
        query: String,
        onSuccess: (List<T>) -> Unit,
        onFailure: ((Throwable) -> Unit)?,
    ) {
        // An empty query with cached data is answered at once from the cache, and prefetch then
        // refreshes the cache for next time. With an empty cache the request goes to the provider,
        // whose trimmed result then fills the cache.
        if (query.isEmpty() && cacheData.isNotEmpty()) {
            onSuccess(cacheData)
            prefetch()
            return
        }

        provider.getListByQuery(query) {
            it.onSuccess { list ->
                val limitedData = list.take(maxDisplayItemCount)
                if (query.isEmpty()) {
                    cacheData = limitedData
                }
                onSuccess(limitedData)
            }
            it.onFailure { e ->
                Sawyer.unsafe.e("TypeaheadPicker", e, "Typeahead has failed to fetch items from provider")
                // The error is logged even when no failure callback is given.
                onFailure?.invoke(e)
            }
        }
    }

    private fun emitRenderedEvent(list: List<T>) {
        analyticsTracker?.emitRenderedEvent(session, list)
    }

    private fun doRefresh(data: List<T>) {
        emitRenderedEvent(data)
        adapter.refresh(data)
        // After new rows are set, the list scrolls back so the first result is visible.
        if (data.isNotEmpty()) recyclerView.scrollToPosition(0)
    }

    /**
     * Reads the adapter's current list, so refresh compares new results against what is on screen.
     */
    fun items(): List<T> = adapter.list

    fun clear() {
        adapter.refresh(emptyList())
    }

    /** override this method to add more code */
    open fun onSetup() {}

    /** override this method to add more code */
    open fun onShow() {}

    /** override this method to add more code */
    open fun onDismiss() {}

    /** override this method to add more code */
    open fun onLayoutCompleted(contentHeight: Int) {}

    companion object {
        private const val NO_CONTENT_HEIGHT = -1
    }
}
