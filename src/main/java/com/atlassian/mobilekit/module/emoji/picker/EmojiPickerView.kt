/*
 * setEmojiProvider turns the provider's emojis into groups through EmojiViewModel.toGroups, and
 * the adapter flattens those groups into one list of heading strings and emojis. An 8-column grid
 * shows that list, with each heading spanning a full row. A tap on a cell goes through
 * onEmojiClicked, which reports it and then calls the listener set with setOnEmojiClickListener;
 * the close button calls the close listener. The picker stays empty until setEmojiProvider is
 * called, and nothing is reported until setAnalyticsContextProvider has set the tracker.
 */
package com.atlassian.mobilekit.module.emoji.picker

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.androidextensions.dpToPx
import com.atlassian.mobilekit.fabric.analytics.AnalyticsTracker
import com.atlassian.mobilekit.fabric.analytics.EventType
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.emoji.Emoji
import com.atlassian.mobilekit.module.emoji.EmojiFactory
import com.atlassian.mobilekit.module.emoji.EmojiLoadingBridge
import com.atlassian.mobilekit.module.emoji.EmojiProvider
import com.atlassian.mobilekit.module.emoji.EmojiViewModel
import com.atlassian.mobilekit.module.emoji.Group
import com.atlassian.mobilekit.module.emoji.R
import com.atlassian.mobilekit.servicelocator.ContextSearch

/**
 * The emoji picker: every emoji of the provider in a grid, category by category under a heading,
 * with a close button on top. Emoji images come from the EmojiFactory's loader found through the
 * context; without one the emoji's text is shown.
 */
class EmojiPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Either listener may be unset. Clicks are then only reported to analytics, and close taps are
     * ignored.
     */
    private var onEmojiClick: ((Emoji) -> Unit)? = null
    private var onClose: (() -> Unit)? = null
    private var tracker: AnalyticsTracker? = null
    /**
     * Looked up once, at construction. A context without an EmojiFactory leaves it null, and cells
     * show text instead.
     */
    private val loader: EmojiLoadingBridge? = ContextSearch.getDiContextAsOrNull(context, EmojiFactory::class.java)?.createLoader()
    private val adapter = PickerAdapter()
    private val grid = RecyclerView(context)

    init {
        orientation = VERTICAL
        val closeButton = ImageButton(context).apply {
            setImageResource(R.drawable.emoji_ic_picker_close)
            contentDescription = context.getString(R.string.emoji_picker_close)
            background = null
            setOnClickListener { onClose?.invoke() }
        }
        addView(FrameLayout(context).apply {
            addView(closeButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        }, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Headings take all COLUMNS spans and emoji cells take one, so each category starts on a
        // new row.
        grid.layoutManager = GridLayoutManager(context, COLUMNS).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int = if (adapter.isHeader(position)) COLUMNS else 1
            }
        }
        grid.adapter = adapter
        // Zero height with weight 1: the grid fills whatever height the close row leaves.
        addView(grid, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun setEmojiProvider(emojiProvider: EmojiProvider) {
        // Replaces every group and redraws the whole list; calling it again rebuilds from scratch.
        adapter.setGroups(EmojiViewModel.toGroups(emojiProvider))
    }

    fun setAnalyticsContextProvider(analyticsContextProvider: AnalyticsContextProvider) {
        // Built with the same attributes as the emoji typeahead's tracker.
        tracker = AnalyticsTracker(analyticsContextProvider, mapOf("packageName" to "emoji"), listOf("fabricElements"))
    }

    fun setOnEmojiClickListener(listener: (Emoji) -> Unit) {
        onEmojiClick = listener
    }

    fun setOnPickerCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // onVisibilityChanged also runs for ancestors; only this view itself becoming visible
        // counts as an open.
        if (changedView === this && visibility == View.VISIBLE) {
            tracker?.track(EventType.UI, "opened", "emojiPicker")
        }
    }

    private fun onEmojiClicked(emoji: Emoji) {
        // Reported before the listener runs, and even when no listener is set.
        tracker?.track(EventType.UI, "clicked", "emoji", attributes = mapOf("emojiId" to emoji.id))
        onEmojiClick?.invoke(emoji)
    }

    private inner class PickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /** Category headings (String) and emojis, in display order. */
        private val items = ArrayList<Any>()

        /**
         * Example: group A with three emojis and group B with two give [A, e1, e2, e3, B, e4, e5],
         * where positions 0 and 4 are headings.
         */
        fun setGroups(groups: List<Group>) {
            items.clear()
            groups.forEach { group ->
                items.add(group.category.label)
                items.addAll(group.emojis)
            }
            notifyDataSetChanged()
        }

        /**
         * Headings are the only String items; getOrNull makes an out-of-range position an emoji
         * cell.
         */
        fun isHeader(position: Int) = items.getOrNull(position) is String

        override fun getItemCount(): Int = items.size

        override fun getItemViewType(position: Int): Int = if (isHeader(position)) HEADER else EMOJI

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val padding = context.dpToPx(6)
            // Headings get double left padding (12 dp) and 12 sp text.
            return if (viewType == HEADER) {
                object : RecyclerView.ViewHolder(TextView(context).apply {
                    setPadding(padding * 2, padding, padding, padding)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                }) {}
            } else {
                EmojiHolder(FrameLayout(context).apply {
                    setPadding(padding, padding, padding, padding)
                    // Emoji cells are a fixed 44 dp tall and as wide as their grid column.
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.dpToPx(44))
                })
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // Each item is bound by its own type; a holder that doesn't match its item is left as
            // it was.
            if (item is String) {
                (holder.itemView as TextView).text = item
            } else if (holder is EmojiHolder && item is Emoji) {
                holder.bind(item)
            }
        }
    }

    /**
     * Image and text are stacked in the same frame; bind fills one and clears the other.
     */
    private inner class EmojiHolder(private val frame: FrameLayout) : RecyclerView.ViewHolder(frame) {
        private val image = ImageView(frame.context)
        private val text = TextView(frame.context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }

        init {
            frame.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            frame.addView(text, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        fun bind(emoji: Emoji) {
            frame.contentDescription = emoji.shortName
            // Holders are recycled, so the unused view is cleared on every bind. Otherwise a
            // previous emoji's text or image would still show.
            if (loader != null) {
                text.text = null
                loader.loadEmojiInto(emoji, image)
            } else {
                image.setImageDrawable(null)
                // The text falls back to the short name when there is no unicode fallback.
                text.text = emoji.fallback ?: emoji.shortName
            }
            // Set on every bind so that the click refers to the emoji now shown.
            frame.setOnClickListener { onEmojiClicked(emoji) }
        }
    }

    private companion object {
        const val COLUMNS = 8
        const val HEADER = 0
        const val EMOJI = 1
    }
}
