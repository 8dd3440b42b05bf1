package com.atlassian.mobilekit.fabric.toolbar

import androidx.recyclerview.widget.RecyclerView

/**
 * One colour of the text colour picker: the swatch, checked when it is the current colour.
 */
class ColorPickerViewHolder(private val colorPickerView: TextColorPickerView) : RecyclerView.ViewHolder(colorPickerView) {

    fun onBind(item: TextColorPickerItem, isColorSelected: Boolean) {
        colorPickerView.updateColor(item.color, item.borderColor)
        colorPickerView.isChecked = isColorSelected
        colorPickerView.contentDescription = item.description
    }
}
