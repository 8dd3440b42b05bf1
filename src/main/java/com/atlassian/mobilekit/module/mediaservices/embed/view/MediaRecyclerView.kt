/*
 * Sets itself up as a horizontal linear list with one spacing decoration. It works out card
 * dimensions from resources the first time they are needed; the adapter sizes its cards with them.
 * The adapter also asks it whether new items are added at the start or the end. Edge padding can
 * be switched at runtime, which recomputes item offsets without rebinding.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.module.mediaservices.common.model.Size
import com.atlassian.mobilekit.module.mediaservices.embed.R

/**
 * A horizontal filmstrip of media cards. It knows the size its cards are laid out at, the space
 * between them, whether the first and last card get padding at the strip's edges, and whether new
 * items go at its end or its start.
 */
class MediaRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The size of a card and the space around it, in pixels.
     */
    data class Dimensions(val cardSize: Size, val itemSpacing: Int, val edgePadding: Int)

    /**
     * The resources are read once, lazily. Height is the width divided by the scale resource, read
     * as a float, then truncated: a width of 100 px and a scale of 0.75 give a height of 133.
     */
    val dimensions: Dimensions by lazy {
        val width = resources.getDimensionPixelSize(R.dimen.mediaservices_card_vertical_xsmall_min_width)
        val scale = TypedValue().also { resources.getValue(R.dimen.mediaservices_card_vertical_scale, it, true) }.float
        Dimensions(
            Size(width, (width / scale).toInt()),
            resources.getDimensionPixelSize(R.dimen.media_filmstrip_item_spacing),
            resources.getDimensionPixelSize(R.dimen.media_filmstrip_edge_padding)
        )
    }

    /**
     * By default new items are added at the start. Changing this affects only items added
     * afterwards.
     */
    private var addToEnd = false
    private var paddingOnFirstAndLastItem = false

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(SpacingDecoration())
    }

    fun setFilmstripAddToEnd(addToEnd: Boolean) {
        this.addToEnd = addToEnd
    }

    /**
     * Whether new items are added after the existing ones (or before them).
     */
    fun isFilmstripAddToEnd(): Boolean = addToEnd

    fun setFilmstripPaddingOnFirstAndListItemEnabled(enabled: Boolean) {
        paddingOnFirstAndLastItem = enabled
        // Only the offsets change, so the decorations are invalidated instead of rebinding the
        // cards.
        invalidateItemDecorations()
    }

    private inner class SpacingDecoration : ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
            // Each side between two neighbours gets half the spacing, so the gap adds up to the
            // full spacing: spacing 8 gives 4 + 4. The outer side of the first and last cards gets
            // the edge padding, or 0 when padding is off.
            val position = parent.getChildAdapterPosition(view)
            // With a single item, position 0 is also the last, so it gets edge treatment on both
            // sides.
            val last = (parent.adapter?.itemCount ?: 0) - 1
            outRect.left = when {
                position == 0 -> if (paddingOnFirstAndLastItem) dimensions.edgePadding else 0
                else -> dimensions.itemSpacing / 2
            }
            outRect.right = when {
                position == last -> if (paddingOnFirstAndLastItem) dimensions.edgePadding else 0
                else -> dimensions.itemSpacing / 2
            }
        }
    }
}
