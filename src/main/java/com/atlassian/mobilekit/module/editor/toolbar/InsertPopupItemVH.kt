/*
 * View holder for one insert menu row, whose view is a TextView inflated from insert_popup_item.
 * The icon size and tint colour are read once for each holder. bindTo draws the item's tinted icon
 * at the start of its label and passes the item to the click handler on each tap.
 */
package com.atlassian.mobilekit.module.editor.toolbar

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.TextView
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.androidextensions.safelyGetDrawable
import com.atlassian.mobilekit.editor.core.R
import com.atlassian.mobilekit.fabric.recycler.ViewHolder

class InsertPopupItemVH(
    parent: ViewGroup,
    private val onItemClicked: (PopupItem) -> Unit
) : ViewHolder<PopupItem>(parent, R.layout.insert_popup_item) {

    private val menuIconSize = context.getDimenPixels(R.dimen.editor_toolbar_menu_icon_size)

    private val iconColor = context.getColorFromAttributes(R.attr.editorCoreToolbarButton)

    override fun bindTo(item: PopupItem) {
        // When no drawable is returned, the row shows only its label.
        val icon: Drawable? = context.safelyGetDrawable(item.icon)
        icon?.apply {
            setTint(iconColor)
            setBounds(0, 0, menuIconSize, menuIconSize)
        }
        (itemView as TextView).apply {
            setText(item.label)
            setCompoundDrawables(icon, null, null, null)

            setOnClickListener {
                onItemClicked(item)
            }
        }
    }
}
