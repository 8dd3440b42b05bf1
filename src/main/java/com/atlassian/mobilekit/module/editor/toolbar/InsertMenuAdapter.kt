/*
 * RecyclerView adapter for the insert menu that creates one row per PopupItem; each row is an
 * InsertPopupItemVH, and the click handler it is given receives the tapped item.
 */
package com.atlassian.mobilekit.module.editor.toolbar

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class InsertMenuAdapter(
    private val items: List<PopupItem>,
    private val onItemClicked: (PopupItem) -> Unit
) : RecyclerView.Adapter<InsertPopupItemVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = InsertPopupItemVH(parent, onItemClicked)
    override fun getItemCount() = items.size
    override fun onBindViewHolder(holder: InsertPopupItemVH, position: Int) = holder.bindTo(items[position])
}
