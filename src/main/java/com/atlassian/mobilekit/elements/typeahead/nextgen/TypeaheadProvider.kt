package com.atlassian.mobilekit.elements.typeahead.nextgen

import androidx.recyclerview.widget.RecyclerView

/**
 * The picker asks for the empty query to prefetch. It cuts results to its maximum count and
 * dismisses itself on a failure result.
 */
interface TypeaheadProvider<T, VH : RecyclerView.ViewHolder> {
    /**
     * The picker calls this before analytics and its selection listener.
     */
    fun onItemClicked(item: T, position: Int)

    /**
     * Get a list of object by query
     */
    fun getListByQuery(query: String, callback: (Result<List<T>>) -> Unit)

    /**
     * @return Trigger character that will initiate typeahead, e.g. "@"
     */
    fun trigger(): Char?

    /**
     * In case any item can be updated, there's a means of alerting Typeahead which will invalidate
     * any cache and perform a new fetch of data
     */
    fun setIdChangeListener(listener: () -> Unit)

    fun analyticsTracker(): TypeaheadAnalyticsTracker<T>?

    /**
     * Called once, when the picker is built.
     */
    fun createTypeaheadAdapter(): TypeaheadAdapter<T, VH>

    /**
     * Cancel request if any Request is still running
     */
    fun cancelAllRequests()

    /**
     * @return string resource id of the accessibility name of the picker, or null if there is none
     */
    fun accessibilityNameRes(): Int?
}
