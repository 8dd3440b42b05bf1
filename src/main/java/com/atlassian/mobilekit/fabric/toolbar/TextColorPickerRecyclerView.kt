/*
 * Shows text colour choices as a horizontal row or a vertical staggered grid, backed by a
 * TextColorAdapter. init must run before update, because update reads the adapter back through a
 * cast. init attaches the layout manager at once when there is no parent or the parent is already
 * laid out, and otherwise waits for the parent's next layout pass.
 */
package com.atlassian.mobilekit.fabric.toolbar

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.fabric.shared.R

class TextColorPickerRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    /**
     * Throws if read before init has set the adapter, or if an adapter of another type was set.
     */
    private val textColorAdapter: TextColorAdapter
        get() = adapter as TextColorAdapter

    fun init(
        onTextColorPickerClicked: (textColorPickerItem: TextColorPickerItem) -> Unit,
        colors: List<TextColorPickerItem>? = null,
        staggeredLayout: Boolean = false
    ) {
        val itemHeight = getDimenPixels(context, R.dimen.color_picker_item_height)
        // In staggered mode each item stretches to fill its grid column; otherwise each item is a
        // square with the item height as its side.
        val itemWidth = if (staggeredLayout) ViewGroup.LayoutParams.MATCH_PARENT else itemHeight
        this.adapter = TextColorAdapter(
            onColorClicked = onTextColorPickerClicked,
            itemWidth = itemWidth,
            itemHeight = itemHeight,
            colorItems = colors ?: TextColorAdapter.getColorItemsForTheme(context)
        )
        this.setHasFixedSize(true)
        overScrollMode = View.OVER_SCROLL_NEVER
        // Configure the layout manager once the parent has been laid out
        val parentView = this.parent as ViewGroup?
        if (parentView != null) {
            if (ViewCompat.isLaidOut(parentView) && !parentView.isLayoutRequested) {
                configureLayoutManager(staggeredLayout)
            } else {
                // The listener removes itself on the first layout change, so the layout manager is
                // set only once even if the parent lays out again.
                parentView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        view.removeOnLayoutChangeListener(this)
                        configureLayoutManager(staggeredLayout)
                    }
                })
            }
        } else {
            configureLayoutManager(staggeredLayout)
        }
    }

    private fun configureLayoutManager(staggeredLayout: Boolean) {
        this.layoutManager = if (staggeredLayout) {
            StaggeredGridLayoutManager(staggeredSpanCount(), RecyclerView.VERTICAL)
        } else {
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }

    private fun staggeredSpanCount(): Int {
        // Landscape gives 6 columns and portrait gives 3, so 12 colours fill 2 rows in landscape
        // or 4 rows in portrait.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            6
        } else {
            3
        }
    }

    fun update(color: Int, textColorEnabled: Boolean) {
        // GONE rather than INVISIBLE, so a disabled picker takes up no space.
        visibility = if (textColorEnabled) View.VISIBLE else View.GONE
        textColorAdapter.setNewColor(color)
    }
}
