/*
 * Drives the ':' emoji typeahead for one editor. onAttach builds a debounced popup picker anchored
 * to the editor. After that, checkForMatches runs on every selection change: it derives the query
 * before the caret and either feeds it to the picker, whose provider asks the EmojiProvider for
 * results, or dismisses the picker. A chosen row comes back through onEmojiSelected, which
 * recomputes the query, replaces ':query' and moves the caret past the emoji. The active flag,
 * editor and picker are shared across these calls, and both setEmojiProvider and onAttach must run
 * before any matches are shown.
 */
package com.atlassian.mobilekit.module.emoji

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.androidextensions.dpToPx
import com.atlassian.mobilekit.elements.typeahead.Typeahead
import com.atlassian.mobilekit.elements.typeahead.TypeaheadListener
import com.atlassian.mobilekit.elements.typeahead.nextgen.SelectionSource
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadAdapter
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadAnalyticsTracker
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadProvider
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadViewStrategy
import com.atlassian.mobilekit.fabric.analytics.AnalyticsTracker
import com.atlassian.mobilekit.fabric.analytics.EventType
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureEditText
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.SelectionChangedEvent
import com.atlassian.mobilekit.module.editor.render.impl.EmojiGetter
import com.atlassian.mobilekit.module.editor.render.span.EmojiSpan
import com.atlassian.mobilekit.module.editor.render.span.StandardEmojiMarker
import com.atlassian.mobilekit.elements.typeahead.nextgen.Typeahead as Picker

/**
 * Emoji suggestions while typing: a ":" at the start of a word followed by at least two name
 * characters ("thu" in ":thu") opens a list of matching emojis under the editor; picking one
 * replaces ":thu" with the emoji. [insertEmoji] also serves the emoji picker.
 */
class EmojiTypeahead(
    private val context: Context,
    private val eventListener: EmojiTypeaheadEventListener,
    private val preferences: EmojiPreferences,
    private val loader: EmojiLoadingBridge?,
    private val emojiGetter: EmojiGetter?,
    private val analyticsContextProvider: AnalyticsContextProvider? = null
) : Typeahead<Emoji> {

    /**
     * Told when the emoji typeahead opens and when it inserted an emoji.
     */
    interface EmojiTypeaheadEventListener {
        /**
         * Called once per opening: checkForMatches fires it only when active goes from false to
         * true.
         */
        fun onTypeaheadEmojiInvoked()

        /**
         * Called after onEmojiSelected has inserted the emoji and moved the caret.
         */
        fun onTypeaheaadEmojiInserted()
    }

    /**
     * Until this is set, checkForMatches never matches and the list source returns nothing.
     */
    private var emojiProvider: EmojiProvider? = null
    private var editor: SecureEditText? = null
    private var picker: Picker? = null
    /**
     * True while the popup counts as open. Both dismiss and the picker's own dismiss listener
     * reset it, so the next match counts as a new invocation.
     */
    private var active = false

    fun setEmojiProvider(emojiProvider: EmojiProvider) {
        this.emojiProvider = emojiProvider
    }

    override fun onAttach(listener: TypeaheadListener) {
        val editorView = listener.editorView
        editor = editorView
        // Built anew on each attach. The registration asks for at most MAX_SUGGESTIONS rows in a
        // vertical popup anchored to the editor view; a picked row reaches onEmojiSelected and its
        // index is ignored.
        picker = Picker(context, DEBOUNCE_MS).apply {
            register(
                EmojiTypeaheadProvider(),
                TypeaheadViewStrategy.PopupViewStrategy(editorView),
                Picker.Orientation.VERTICAL,
                { emoji: Emoji, _: Int -> onEmojiSelected(emoji) },
                MAX_SUGGESTIONS
            )
            // A dismissal started by the picker itself also clears active.
            setOnPickerDismissListener { active = false }
        }
    }

    override fun checkForMatches(changedEvent: SelectionChangedEvent): Boolean {
        // Only the text before selectionEnd is examined, so a selection range is treated like a
        // caret at its end.
        val query = queryBefore(changedEvent.editable, changedEvent.selectionEnd)
        // The focus test fails only for an attached editor that lacks focus; with no editor the
        // comparison is null, not false.
        if (query == null || emojiProvider == null || editor?.hasFocus() == false) {
            if (active) dismiss()
            return false
        }
        if (!active) {
            active = true
            eventListener.onTypeaheadEmojiInvoked()
        }
        // The query excludes the ':' itself, e.g. "thu" for ":thu".
        picker?.onTextChanged(TRIGGER, query)
        return true
    }

    override fun onDetach() {
        // Dismisses first, so the popup closes while picker is still set.
        dismiss()
        picker = null
        editor = null
    }

    /**
     * Replaces [start]..[end] of [text] with the emoji in the user's skin tone, and counts it as
     * used.
     */
    fun insertEmoji(emoji: Emoji, text: Editable, start: Int, end: Int) {
        val chosen = preferences.getSkinTone(emoji)
        // Clamped: from goes into 0..length and to into from..length. Example: with length 7,
        // start -1 and end 9 replace 0..7, and an end before the start gives an insertion at
        // start.
        val from = start.coerceIn(0, text.length)
        val to = end.coerceIn(from, text.length)
        text.replace(from, to, emojiText(chosen))
        // Frequency is recorded for the skin-toned variant actually inserted, not for the base
        // emoji.
        preferences.trackFrequency(chosen)
    }

    private fun emojiText(emoji: Emoji): CharSequence {
        // The inserted text is the unicode fallback, or the short name when the fallback is null
        // or empty.
        val source = emoji.fallback?.takeIf { it.isNotEmpty() } ?: emoji.shortName
        val drawable: Drawable? = emojiGetter?.getDrawableById(emoji.id)
        // A drawable for the id gives an EmojiSpan carrying the id, fallback and short name;
        // without one, the text is only marked with StandardEmojiMarker.
        val span: Any = if (drawable != null) {
            EmojiSpan(drawable, source, emoji.id, emoji.fallback, emoji.shortName)
        } else {
            StandardEmojiMarker()
        }
        return SpannableStringBuilder(source).apply {
            // The span covers the whole inserted text, and EXCLUSIVE_EXCLUSIVE keeps later typing
            // at either edge outside it.
            setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun onEmojiSelected(emoji: Emoji) {
        val editorView = editor ?: return
        val text = editorView.text ?: return
        val caret = editorView.selectionEnd
        // The query is recomputed from the live text instead of being taken from the picker, so if
        // the caret has left the ':name' word nothing is inserted.
        val query = queryBefore(text, caret) ?: return
        // Position of the ':'. Caret 7 in "hi :thu" with query "thu" gives 7 - 3 - 1 = 3.
        val start = caret - query.length - 1
        dismiss()
        insertEmoji(emoji, text, start, caret)
        // The caret goes after the inserted emoji. Replacing ":thu" at 3..7 with a two-char
        // fallback leaves the span at 3..5 and the caret at 5.
        editorView.setSelection(findEnd(text, start))
        eventListener.onTypeaheaadEmojiInserted()
    }

    private fun findEnd(text: Editable, start: Int): Int {
        // Looks at spans touching the first inserted character and keeps only the two kinds that
        // emojiText creates.
        val spans = text.getSpans(start, start + 1, Any::class.java)
            .filter { it is EmojiSpan || it is StandardEmojiMarker }
        // Returns the furthest end among them; with none, the caret stays at start.
        return spans.maxOfOrNull { text.getSpanEnd(it) } ?: start
    }

    private fun dismiss() {
        // Cleared before dismissing, so it becomes false even when there is no picker.
        active = false
        picker?.dismissPicker()
    }

    /**
     * The text typed after the trigger, when the caret ends a ":name" word with at least two name
     * characters; null otherwise.
     */
    private fun queryBefore(text: CharSequence, caret: Int): String? {
        // With the caret at 0 or past the end there is nothing before it to match.
        if (caret <= 0 || caret > text.length) return null
        var index = caret - 1
        // Walks back over name characters; index ends on the char before the name, or at -1.
        while (index >= 0 && isNameCharacter(text[index])) index--
        if (index < 0 || text[index] != TRIGGER) return null
        // The ':' must begin the text or follow whitespace, so neither "a:thu" nor "10:30"
        // matches.
        if (index > 0 && !Character.isWhitespace(text[index - 1])) return null
        val query = text.subSequence(index + 1, caret).toString()
        // Fewer than two name characters gives null, so ":" and ":t" open nothing.
        return if (query.length >= MIN_QUERY_LENGTH) query else null
    }

    /**
     * Also allows '_', '-' and '+', so names such as "+1" or "a_b" keep matching.
     */
    private fun isNameCharacter(c: Char) = c.isLetterOrDigit() || c == '_' || c == '-' || c == '+'

    private inner class EmojiTypeaheadProvider : TypeaheadProvider<Emoji, EmojiViewHolder> {
        /**
         * One tracker per provider instance, and so one per attach.
         */
        private val tracker = EmojiTypeaheadAnalyticsTracker(analyticsContextProvider)

        /**
         * No-op; choices arrive through the lambda passed to register.
         */
        override fun onItemClicked(item: Emoji, position: Int) = Unit

        /**
         * Answers synchronously and always successfully; an empty query or a missing provider
         * gives an empty list.
         */
        override fun getListByQuery(query: String, callback: (Result<List<Emoji>>) -> Unit) {
            val provider = emojiProvider
            callback(Result.success(if (provider == null || query.isEmpty()) emptyList() else provider.query(query)))
        }

        override fun trigger(): Char = TRIGGER

        override fun setIdChangeListener(listener: () -> Unit) = Unit

        override fun analyticsTracker(): TypeaheadAnalyticsTracker<Emoji> = tracker

        override fun createTypeaheadAdapter(): TypeaheadAdapter<Emoji, EmojiViewHolder> = EmojiAdapter()

        /**
         * Requests finish synchronously in getListByQuery, so there is nothing to cancel.
         */
        override fun cancelAllRequests() = Unit

        override fun accessibilityNameRes(): Int = R.string.emoji_typeahead_accessibility_name
    }

    private inner class EmojiAdapter : TypeaheadAdapter<Emoji, EmojiViewHolder>() {
        override fun doCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder = EmojiViewHolder(parent.context)

        /**
         * Two results are the same row when their ids match. They count as unchanged only when the
         * short name and image URI match too.
         */
        override fun areContentsSame(oldItem: Emoji, newItem: Emoji): Boolean =
            oldItem.id == newItem.id && oldItem.shortName == newItem.shortName && oldItem.imageUri == newItem.imageUri

        override fun doBindViewHolder(viewHolder: EmojiViewHolder, item: Emoji, position: Int) {
            // Rows show the user's skin-toned variant, the same one insertEmoji would insert.
            val emoji = preferences.getSkinTone(item)
            viewHolder.name.text = emoji.shortName
            // The loader is preferred, then a drawable from emojiGetter; with neither, the image
            // is cleared.
            if (loader != null) {
                loader.loadEmojiInto(emoji, viewHolder.image)
            } else {
                viewHolder.image.setImageDrawable(emojiGetter?.getDrawableById(emoji.id))
            }
        }

        override fun areItemsSame(oldItem: Emoji, newItem: Emoji): Boolean = oldItem.id == newItem.id
    }

    /**
     * The row is built in code: 8 dp padding, a 24 dp image, then the name at 16 sp filling the
     * remaining width through zero width and weight 1.
     */
    private class EmojiViewHolder(context: Context) : RecyclerView.ViewHolder(LinearLayout(context)) {
        val image = ImageView(context)
        val name = TextView(context)

        init {
            val row = itemView as LinearLayout
            val padding = context.dpToPx(8)
            val size = context.dpToPx(24)
            row.orientation = LinearLayout.HORIZONTAL
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(padding, padding, padding, padding)
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            row.addView(image, LinearLayout.LayoutParams(size, size))
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            name.setPadding(padding, 0, 0, 0)
            row.addView(name, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * Reports the emoji typeahead's rendered results, choices and cancels when analytics is on.
     */
    private class EmojiTypeaheadAnalyticsTracker(analyticsContextProvider: AnalyticsContextProvider?) : TypeaheadAnalyticsTracker<Emoji>() {
        /**
         * Null without an analytics context provider, which makes every callback below a no-op.
         */
        private val tracker = analyticsContextProvider?.let {
            AnalyticsTracker(it, mapOf("packageName" to "emoji"), listOf("fabricElements"))
        }

        override fun onCancelled(sessionId: String, duration: Long, query: String) {
            tracker?.track(EventType.UI, "cancelled", SUBJECT, attributes = common(sessionId, query, duration))
        }

        /**
         * An OPS event listing the ids of the emojis shown.
         */
        override fun onRenderedResults(sessionId: String, query: String, duration: Long, items: List<Emoji>) {
            tracker?.track(
                EventType.OPS, "rendered", SUBJECT,
                attributes = common(sessionId, query, duration) + ("emojiIds" to items.map { it.id })
            )
        }

        override fun onItemSelected(
            sessionId: String,
            position: Int,
            duration: Long,
            query: String,
            selectionSource: SelectionSource,
            item: Emoji
        ) {
            // Any selection other than a click is reported as "pressed".
            val action = if (selectionSource == SelectionSource.CLICK) "clicked" else "pressed"
            tracker?.track(
                EventType.UI, action, SUBJECT,
                attributes = common(sessionId, query, duration) + mapOf("position" to position, "emojiId" to item.id)
            )
        }

        /**
         * Only the query's length is sent, never its text.
         */
        private fun common(sessionId: String, query: String, duration: Long): Map<String, Any?> =
            mapOf("sessionId" to sessionId, "duration" to duration, "queryLength" to query.length)

        private companion object {
            const val SUBJECT = "emojiTypeahead"
        }
    }

    private companion object {
        const val TRIGGER = ':'
        const val MIN_QUERY_LENGTH = 2
        const val MAX_SUGGESTIONS = 20
        const val DEBOUNCE_MS = 100L
    }
}
