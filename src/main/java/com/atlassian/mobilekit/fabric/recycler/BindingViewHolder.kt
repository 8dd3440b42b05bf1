/*
 * Holds a view binding for a row; the second constructor inflates it against parent without
 * attaching it, which leaves attaching to the RecyclerView.
 */
package com.atlassian.mobilekit.fabric.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BindingViewHolder<T, B>(val binding: B) : ViewHolder<T>(binding.root) where B : ViewBinding {

    constructor(parent: ViewGroup, inflateFun: (LayoutInflater, ViewGroup, Boolean) -> B) : this(inflateFun(LayoutInflater.from(parent.context), parent, false))
}
