/*
 * Shows a row of text colour swatches and tracks which one is selected. A click takes the item at
 * the holder's current position, marks its colour as selected, then calls the supplied callback.
 * Binding highlights each row whose colour equals currentColor. The companion builds the themed
 * list: a theme-dependent default first, then six colours cached after the first build.
 */
package com.atlassian.mobilekit.fabric.toolbar

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.fabric.common.isDarkTheme
import com.atlassian.mobilekit.fabric.shared.R

class TextColorAdapter(
    private var currentColor: Int = -1,
    private val onColorClicked: (TextColorPickerItem) -> Unit,
    private val itemWidth: Int,
    private val itemHeight: Int,
    private val colorItems: List<TextColorPickerItem>
) : RecyclerView.Adapter<ColorPickerViewHolder>() {

    /**
     * Label for currentColor that findColorString recomputes on every change; it starts matching
     * the initial -1.
     */
    private var currentColorString = "no color"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorPickerViewHolder {
        val colorPickerView = TextColorPickerView(parent.context).apply {
            // Each swatch gets the fixed size passed to the constructor, plus equal padding on all
            // sides taken from a dimension resource.
            layoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)
            val padding = parent.context.getDimenPixels(R.dimen.color_picker_item_padding)
            setPadding(padding, padding, padding, padding)
        }

        return ColorPickerViewHolder(colorPickerView).also { viewHolder ->
            colorPickerView.setOnClickListener {
                // The position is read when the click happens, not when the holder is created, so
                // the correct item is used after the holder is rebound to another row.
                colorItems[viewHolder.adapterPosition].also {
                    // Selection is stored before the callback runs, so the adapter already holds
                    // the new colour when the callback sees it.
                    setNewColor(it.color)
                    onColorClicked(it)
                }
            }
        }
    }

    override fun getItemCount() = colorItems.size

    override fun onBindViewHolder(viewHolder: ColorPickerViewHolder, position: Int) {
        viewHolder.onBind(
            item = colorItems[position],
            isColorSelected = colorItems[position].color == currentColor
        )
    }

    fun setNewColor(newColor: Int) {
        // An equal colour skips the rebind, so clicking the swatch that is already selected only
        // fires the callback.
        if (currentColor != newColor) {
            currentColor = newColor
            currentColorString = findColorString(newColor)
            // A full refresh is needed because both the previously selected row and the newly
            // selected row must redraw.
            notifyDataSetChanged()
        }
    }

    // -1 stands for no color, -2 for a selection with multiple colors
    private fun findColorString(newColor: Int): String {
        return when (newColor) {
            -1 -> "no color"
            -2 -> "multiple colors"
            else -> {
                // A colour not found in colorItems gets a generic label; if several items share a
                // colour, the first one wins.
                colorItems.find { colorItem ->
                    colorItem.color == newColor
                }?.analyticsDescription ?: "non-default color"
            }
        }
    }

    companion object {
        /**
         * Dark themes get the silver default, and other themes get the dark gray one.
         */
        fun getDefaultColor(context: Context) = if (context.isDarkTheme) {
            TextColorPickerItem(
                color = context.getColor(R.color.dark_theme_web_default_text),
                description = context.getString(R.string.editor_fullpage_style_toolbar_text_color_silver),
                analyticsDescription = "silver"
            )
        } else {
            TextColorPickerItem(
                color = context.getColor(R.color.N800),
                description = context.getString(R.string.editor_fullpage_style_toolbar_text_color_dark_gray),
                analyticsDescription = "dark gray"
            )
        }

        /**
         * This cache is shared by every adapter and keeps the colours and strings resolved from
         * the first Context it is given, so a later configuration change does not update them.
         */
        private var defaultColorItems: List<TextColorPickerItem>? = null

        private fun getDefaultColors(context: Context): List<TextColorPickerItem> =
            defaultColorItems ?: arrayListOf(
                TextColorPickerItem(
                    color = context.getColor(R.color.N70),
                    description = context.getString(R.string.editor_fullpage_style_toolbar_text_color_light_gray),
                    analyticsDescription = "light gray"
                ),
                TextColorPickerItem(
                    color = context.getColor(R.color.P300),
                    description = context.getString(R.string.editor_fullpage_style_toolbar_text_color_purple),
                    analyticsDescription = "purple"
                ),
                TextColorPickerItem(
                    color = context.getColor(R.color.T300),
                    description = context.getString(R.string.editor_fullpage_style_toolbar_text_color_teal),
                    analyticsDescription = "teal"
                ),
                TextColorPickerItem(
                    color = context.getColor(R.color.G400),
                    description = context.getString(R.string.editor_fullpage_style_toolbar_text_color_green),
                    analyticsDescription = "green"
                ),
                TextColorPickerItem(
                    color = context.getColor(R.color.R400),
                    description = context.getString(R.string.editor_fullpage_style_toolbar_text_color_red),
                    analyticsDescription = "red"
                ),
                TextColorPickerItem(
                    color = context.getColor(R.color.Y400),
                    description = context.getString(R.string.editor_fullpage_style_toolbar_text_color_yellow),
                    analyticsDescription = "yellow"
                )
            ).also { defaultColorItems = it }

        /**
         * Returns seven items, with the default rebuilt on each call so it follows the given
         * context's theme, ahead of the cached six.
         */
        fun getColorItemsForTheme(context: Context) = listOf(
            getDefaultColor(context),
            *getDefaultColors(context).toTypedArray()
        )
    }
}
