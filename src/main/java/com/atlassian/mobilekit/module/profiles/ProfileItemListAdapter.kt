/*
 * Feeds a fixed list of ProfileItem rows to a RecyclerView. Each row inflates the same item
 * layout, and the view holder fills it with that item's icon and text.
 */
package com.atlassian.mobilekit.module.profiles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class ProfileItemListAdapter(
    private val inflater: LayoutInflater,
    private val data: List<ProfileItem>
) : RecyclerView.Adapter<ProfileItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileItemViewHolder {
        // attachToRoot is false because the RecyclerView adds the view itself.
        val view = inflater.inflate(R.layout.mk_profile_item_view, parent, false)
        return ProfileItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }
    override fun onBindViewHolder(holder: ProfileItemViewHolder, position: Int) {
        val item = data[position]
        holder.setData(item)
    }
}
