/*
 * Base adapter for suggestion lists. It owns the item list and leaves creating, binding and
 * comparing items to subclasses. refresh diffs the old list against new data through
 * DiffUtilCallback, dispatches the changes, then replaces the list. New holders get layout params
 * fitted to the orientation, and every bind installs a click handler reporting the item and its
 * position.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Abstract adapter for rendering a [RecyclerView] with diffing logic.
 *
 * @param <T> Type of elements contained in the list
 * @param <VH> Type of ViewHolder used to display items
 */
abstract class TypeaheadAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    internal var itemClickListener: ((T, Int) -> Unit)? = null
    internal var orientation: Typeahead.Orientation? = null
    internal val list = ArrayList<T>()

    /**
     * Refreshes the adapter with the new list.
     * This method handles list calculation and list-updates via Diff.
     *
     * @param data List of elements to display
     */
    fun refresh(data: List<T>) {
        // The callback is given list itself, not a copy, so the diff must be computed and
        // dispatched before list is cleared. detectMoves=true animates reordered items as moves.
        DiffUtil.calculateDiff(DiffUtilCallback(list, data, this), true).dispatchUpdatesTo(this)

        list.clear()
        list.addAll(data)
    }

    final override fun getItemCount(): Int = list.size

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val viewHolder = doCreateViewHolder(parent, viewType)

        viewHolder.itemView.let(::adjustLayoutParams)

        return viewHolder
    }

    private fun adjustLayoutParams(itemView: View) {
        val layoutParams = itemView.layoutParams
        // HORIZONTAL items fill the row height, and a full-width item shrinks to wrap content so
        // several fit side by side. VERTICAL mirrors this on the other axis. A null orientation
        // leaves the params as inflated.
        when (orientation) {
            Typeahead.Orientation.HORIZONTAL -> {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            Typeahead.Orientation.VERTICAL -> {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            else -> {
                // Intentionally left blank
            }
        }

        itemView.layoutParams = layoutParams
    }

    final override fun onBindViewHolder(viewHolder: VH, position: Int) {
        doBindViewHolder(viewHolder, list[position], position)
        bindItemClickListener(viewHolder)
    }

    private fun bindItemClickListener(viewHolder: VH) {
        viewHolder.itemView.setOnClickListener {
            // The position is read at click time, so the reported item matches the list after
            // later inserts or removals. NO_POSITION clicks are ignored.
            val adapterPosition = viewHolder.adapterPosition
            if (adapterPosition != RecyclerView.NO_POSITION) {
                itemClickListener?.invoke(list[adapterPosition], adapterPosition)
            }
        }
    }

    abstract fun doCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun areContentsSame(oldItem: T, newItem: T): Boolean

    abstract fun doBindViewHolder(viewHolder: VH, item: T, position: Int)

    abstract fun areItemsSame(oldItem: T, newItem: T): Boolean
}
