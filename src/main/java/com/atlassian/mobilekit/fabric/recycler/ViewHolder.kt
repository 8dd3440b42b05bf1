package com.atlassian.mobilekit.fabric.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base for this package's holders, and BindingViewHolder extends it.
 */
abstract class ViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Inflates [layout] for a row of [parent] (not attached: the RecyclerView attaches it).
     */
    constructor(parent: ViewGroup, @LayoutRes layout: Int) :
        this(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    val context: Context
        get() = itemView.context

    /**
     * Shows [item] in this row.
     */
    abstract fun bindTo(item: T)
}
