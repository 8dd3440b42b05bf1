/*
 * Holds one detail row's image and text views. It looks them up once when the holder is created,
 * so setData, run on each bind, only assigns the item's text and drawable.
 */
package com.atlassian.mobilekit.module.profiles

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.extensions.LayoutContainer

internal class ProfileItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LayoutContainer {

    override val containerView: View
        get() = itemView

    private val imageView = containerView.findViewById<AppCompatImageView>(R.id.profileItemImage)
    private val textView = containerView.findViewById<TextView>(R.id.profileItemText)

    fun setData(item: ProfileItem) {
        textView.text = item.text
        imageView.setImageResource(item.imgResId)
    }
}
