package com.atlassian.mobilekit.fabric.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base for this package's holders, and BindingViewHolder extends it.
 */
abstract class ViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
}
