/*
 * Contract for feeding trigger-and-text changes to registered suggestion providers, choosing how
 * each provider's list is shown and dismissing the visible list.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

interface Typeahead {
    fun onTextChanged(trigger: Char?, text: String)
    fun <T, VH : RecyclerView.ViewHolder> register(
        typeaheadProvider: TypeaheadProvider<T, VH>,
        viewStrategy: TypeaheadViewStrategy,
        orientation: Orientation,
        onItemClickListener: ((T, Int) -> Unit)?,
        maxDisplayItemCount: Int,
    )

    fun dismissPicker()

    /**
     * @param listener will be called when Typeahead is dismissed
     */
    fun setOnPickerDismissListener(listener: (() -> Unit)?)

    /**
     * Each value carries the matching LinearLayoutManager constant for direct use.
     */
    enum class Orientation(val value: Int) {
        HORIZONTAL(LinearLayoutManager.HORIZONTAL),
        VERTICAL(LinearLayoutManager.VERTICAL),
    }
}
