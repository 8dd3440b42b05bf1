/*
 * An adapter that always reports zero items: getItem returns null and ids equal positions. getView
 * reuses convertView or creates an empty View.
 */
package com.atlassian.mobilekit.module.emoji

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

class EmojiAdapter : BaseAdapter() {

    override fun getItem(position: Int): Any? = null

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return convertView ?: View(parent?.context)
    }
}
