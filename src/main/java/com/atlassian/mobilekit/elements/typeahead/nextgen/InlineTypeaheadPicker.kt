/*
 * Puts the picker's list inside a container view the caller owns, and shows or hides that
 * container along with the suggestions.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the suggestions inside the container the caller gave: the list is put in it when the
 * picker is set up, and the container is shown while there are suggestions.
 */
internal class InlineTypeaheadPicker<T, VH : RecyclerView.ViewHolder>(
    context: Context,
    provider: TypeaheadProvider<T, VH>,
    private val viewStrategy: TypeaheadViewStrategy.InlineViewStrategy,
    orientation: Typeahead.Orientation,
    onItemSelectedListener: ((T, Int) -> Unit)?,
    maxDisplayItemCount: Int,
    session: Session,
) : TypeaheadPicker<T, VH>(context, provider, orientation, onItemSelectedListener, maxDisplayItemCount, session) {

    override fun onSetup() {
        // A view can have only one parent, so the list is first taken out of any parent other than
        // this container; addView would throw otherwise.
        val container = viewStrategy.container
        (recyclerView.parent as? ViewGroup)?.takeIf { it !== container }?.removeView(recyclerView)
        // If the list is already the container's child, setup leaves the container alone.
        // Otherwise the container is emptied, so the list becomes its only child.
        if (recyclerView.parent == null) {
            container.removeAllViews()
            container.addView(recyclerView)
        }
    }

    override fun onShow() {
        viewStrategy.container.visibility = View.VISIBLE
    }

    override fun onDismiss() {
        viewStrategy.container.visibility = View.GONE
    }
}
