/*
 * Runs an '@' mention mode inside an attached SecureEditText. When a '@' is typed at the start of
 * the text or after whitespace, the '@' is marked with a coloured marker span, and the text typed
 * after it is fed to a Typeahead popup as a query. Picking an entry replaces the marked range with
 * a MentionSpan-styled mention. onAttach must come before checkForMatches, which runs on each
 * selection change and moves between enabled and disabled through setEnabled and setDisabled. That
 * state lives in isEnabled, isReadyToDisable, mentionTypeAhead and editor, and each change is
 * reported to mentionEnabledListener.
 */
package com.atlassian.mobilekit.module.mentions

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.AdapterView
import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.androidextensions.getInputMethodManager
import com.atlassian.mobilekit.elements.typeahead.nextgen.Typeahead
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadViewStrategy
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureEditText
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.SelectionChangedEvent
import com.atlassian.mobilekit.module.editor.render.span.MentionSpan

class MentionHub(
    anchorView: View,
    mentionProvider: MentionProvider,
    analyticsContextProvider: AnalyticsContextProvider?,
    private val typeahead: Typeahead
) : AdapterView.OnItemClickListener {

    constructor(
        context: Context,
        anchorView: View,
        mentionProvider: MentionProvider,
        analyticsContextProvider: AnalyticsContextProvider?
    ) : this(anchorView, mentionProvider, analyticsContextProvider, Typeahead(context, 200L))

    companion object {

        private const val MENTION_TRIGGER = '@'

        // Appended after a mention's display text and covered by the same MentionSpan, so the span
        // ends one character past the visible name (see getMention).
        private const val ZERO_WIDTH_SPACE = '\u200b'

        // Returns false on empty text instead of indexing position -1.
        private fun CharSequence.endsWith(lastChar: Char): Boolean =
            isNotEmpty() && lastChar == this[length - 1]

        private fun restartInput(context: Context, view: View) {
            context.getInputMethodManager()?.restartInput(view)
        }
    }

    /**
     * Called with (true, false) on entering mention mode, (false, true) when a picked mention
     * ended it, and (false, false) for any other exit.
     */
    internal var mentionEnabledListener: ((Boolean, Boolean) -> Unit)? = null
    private var isEnabled: Boolean = false
    /**
     * Armed when the picker is dismissed while enabled; the next typed space then ends mention
     * mode. Each dispatched query clears it again.
     */
    private var isReadyToDisable: Boolean = false
    /**
     * Marker span over the current mention range; SPAN_EXCLUSIVE_INCLUSIVE lets it grow as
     * characters are typed at its end.
     */
    private var mentionTypeAhead: MentionTypeAhead? = null
    private var editor: SecureEditText? = null
    /**
     * Account-id predicate handed to each MentionSpan at insertion time.
     */
    internal var selfMentionOrNull: ((String) -> Boolean)? = null

    private val analyticsTracker = MentionsAnalyticsTracker(analyticsContextProvider)

    init {
        // Popup clicks go straight to onObjectSelected with the entry's mention; at most 20 rows
        // are shown.
        typeahead.register(
            typeaheadProvider = MentionTypeaheadProvider(mentionProvider, analyticsContextProvider = analyticsContextProvider),
            viewStrategy = TypeaheadViewStrategy.PopupViewStrategy(anchorView),
            orientation = Typeahead.Orientation.VERTICAL,
            onItemClickListener = { entry: MentionTypeaheadEntry, _: Int -> onObjectSelected(entry.mention) },
            maxDisplayItemCount = 20
        )
        // Dismissing the picker does not end mention mode at once; it only arms isReadyToDisable.
        typeahead.setOnPickerDismissListener(this::onReadyToCancel)
    }

    /**
     * Where the mentions inserted from now on are reported to have been made.
     */
    internal fun setUserContext(userContext: UserContext) {
        analyticsTracker.userContext = userContext
    }

    internal fun onAttach(editor: SecureEditText) {
        this.editor = editor
    }

    /**
     * Called by the Editor whenever text changes. If we are in disabled mode and we see that the
     * user has just typed the '@' character, we enter in mention typed mode. Else we just return.
     * When in mention typed mode, first we check that we are in bounds of the mention selection
     * range. If we are out of the mention selection range, we exit the mention typed mode.
     * Else, we delegate to the underlying Typeahead implementation for offering suggestions.
     * @return True if we are in mention mode, and false else
     */
    internal fun checkForMatches(changedEvent: SelectionChangedEvent): Boolean {
        if (editor == null) {
            Sawyer.safe.wtf("MentionHub", IllegalStateException(), "Checking for matches in detached state")
            return false
        }
        if (editor?.hasFocus() == false) {
            return false
        }
        // Text from the start up to the cursor, e.g. "hi @bo" with selectionEnd 6 stays "hi @bo".
        val typedString = changedEvent.editable.toString().substring(0, changedEvent.selectionEnd)
        if (isEnabled) {
            // Mode ends when the cursor leaves the marker or a space follows a dismissed picker;
            // otherwise the query is refreshed.
            if (cursorOutside(changedEvent.selectionEnd) || disabledByTerminator(changedEvent.typed)) {
                setDisabled()
            } else {
                dispatchToMentionPresenterIfInBounds(typedString)
                return true
            }
        } else {
            // Both the newly typed characters and the text before the cursor must end in a
            // qualifying '@'. E.g. typing '@' after "hi " gives "hi @", and setEnabled(4) then
            // marks [3,4).
            if (lastCharIsMentionTrigger(changedEvent.typed) && lastCharIsMentionTrigger(typedString)) {
                setEnabled(changedEvent.selectionEnd)
                dispatchToMentionPresenterIfInBounds(typedString)
                return true
            }
        }
        return false
    }

    /**
     * The marker covers the range from start to end; the cursor is outside when the range has
     * collapsed, the cursor is at or before the '@', or it is past the end. A marker no longer in
     * the text gives -1 for both positions, which counts as collapsed.
     */
    private fun cursorOutside(selectionEnd: Int): Boolean {
        val editable = editor!!.text
        val start = editable?.getSpanStart(mentionTypeAhead)
        val end = editable?.getSpanEnd(mentionTypeAhead)
        return start != null && end != null && (start == end || selectionEnd <= start || selectionEnd > end)
    }

    private fun disabledByTerminator(currChars: CharSequence) =
        isReadyToDisable && currChars.endsWith(' ')

    /**
     * Passes the text typed after the mention trigger to the typeahead.
     */
    private fun dispatchToMentionPresenterIfInBounds(string: CharSequence) {
        // Any new query disarms the space terminator until the picker is dismissed again.
        isReadyToDisable = false
        val editable = editor?.text
        editable?.let {
            // The query skips the '@' and is clipped to the cursor. E.g. marker [3,6) in "hi @bo"
            // with typedString length 6 gives "bo".
            val text = string.subSequence(
                startIndex = editable.getSpanStart(mentionTypeAhead) + 1,
                endIndex = minOf(editable.getSpanEnd(mentionTypeAhead), string.length)
            )
            typeahead.onTextChanged(MENTION_TRIGGER, text.toString())
        }
    }

    /**
     * "@" alone passes, "a@" fails, and "a @" passes.
     */
    private fun lastCharIsMentionTrigger(subtext: CharSequence): Boolean {
        val result = subtext.endsWith(MENTION_TRIGGER)
        if (!result) return false
        val lastIndex = subtext.length - 1
        return lastIndex == 0 || (lastIndex > 0 && Character.isWhitespace(subtext[lastIndex - 1]))
    }

    /**
     * After this, checkForMatches logs and returns false until onAttach is called again.
     */
    internal fun onDetach() {
        setDisabled()
        typeahead.dismissPicker()
        editor = null
    }

    /**
     * Adapter-based click path, acted on only while enabled; the adapter's items must be Mention.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (isEnabled) {
            val item = parent.adapter.getItem(position) as Mention
            onObjectSelected(item)
        }
    }

    internal fun onObjectSelected(mention: Mention) {
        if (editor == null) {
            Sawyer.safe.wtf("MentionHub", NullPointerException(), "should not call onObjectSelected method while detached")
            return
        }

        if (!isEnabled) {
            Sawyer.safe.wtf("MentionHub", IllegalStateException(), "should not be called while not in enabled state")
            return
        }

        // If several markers exist, it logs and keeps the range of the last one found; with none,
        // it inserts at [0,0).
        editor?.text?.apply {
            val spans = getSpans(0, length, MentionTypeAhead::class.java)
            if (spans.size > 1) {
                val exception = IllegalStateException()
                val msg = "more than one typeahead marker found! There are ${spans.size}"
                Sawyer.safe.wtf("MentionHub", exception, msg)
            }
            var mentionStart = 0
            var mentionEnd = 0
            spans.forEach {
                mentionStart = getSpanStart(it)
                mentionEnd = getSpanEnd(it)
            }

            // Disabling first strips the marker spans before the text is replaced and reports
            // (false, true) to the listener.
            setDisabled(mentionInserted = true)
            replaceWithMention(mention, this, mentionStart, mentionEnd)

            analyticsTracker.trackMentionInserted(mention.id, mention.accessLevel, MentionsAnalyticsTracker.InsertType.TYPEAHEAD)
        }
    }

    /**
     * Replaces the range, moves the cursor after the inserted text (clamped to the text length),
     * and restarts the input method on the editor.
     */
    private fun replaceWithMention(mention: Mention, text: Editable, mentionStart: Int, mentionEnd: Int) {
        editor?.let {
            val context = it.context
            val replacement = context.getMention(mention, selfMentionOrNull)
            text.replace(mentionStart, mentionEnd, replacement)
            it.requestFocusFromTouch()
            it.setSelection(minOf(mentionStart + replacement.length, text.length))
            val currentContext = it.context
            restartInput(currentContext, it)
        }
    }

    /**
     * The result is the display text, a zero-width space and a trailing space. The span covers the
     * display text and the zero-width space but not the space; e.g. display text of length 4 gives
     * span [0,5) in a result of length 6.
     */
    private fun Context.getMention(model: Mention, self: ((String) -> Boolean)?): CharSequence =
        createMentionSpan(this, model, self).run {
            val displayText = displayMention()
            val spanString = SpannableStringBuilder(displayText).apply {
                append(ZERO_WIDTH_SPACE)
                setSpan(this@run, 0, displayText.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(' ')
            }
            spanString
        }

    private fun createMentionSpan(context: Context, model: Mention, self: ((String) -> Boolean)?): MentionSpan =
        MentionSpan(
            context = context,
            accountId = model.id,
            text = "@${model.getDisplayValue()}",
            isSelf = self?.let { { s -> it(s) } },
            accessLevel = model.accessLevel,
            mentionUserType = model.userType?.toString(),
            analyticsTracker = analyticsTracker
        )

    /**
     * @return true if mention logic handled the back key event
     */
    fun onBackKey(): Boolean {
        // Consumes the back key only to leave mention mode.
        return when {
            isEnabled -> {
                setDisabled()
                true
            }
            else -> false
        }
    }

    fun onReadyToCancel() {
        if (isEnabled) {
            isReadyToDisable = true
        }
    }

    /**
     * Removes every marker span in the text, not only the one held in mentionTypeAhead.
     */
    private fun setDisabled(mentionInserted: Boolean = false) {
        typeahead.dismissPicker()
        isEnabled = false
        isReadyToDisable = false
        editor?.let {
            it.text?.apply {
                val spans = getSpans(0, length, MentionTypeAhead::class.java)
                spans.forEach {
                    removeSpan(it)
                }
            }
        }
        mentionTypeAhead = null
        mentionEnabledListener?.invoke(false, mentionInserted)
    }

    /**
     * atIndex is the cursor just after the '@', so the marker is placed over the '@' itself.
     * Without an editor the mode is still enabled but no marker is set.
     */
    private fun setEnabled(atIndex: Int) {
        isEnabled = true
        editor?.let {
            val color = it.context.getColorFromAttributes(R.attr.contentCoreTextCallout)
            mentionTypeAhead = MentionTypeAhead(color)
            it.text?.setSpan(
                mentionTypeAhead, atIndex - 1, atIndex,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        mentionEnabledListener?.invoke(true, false)
    }

    /**
     * A private subclass lets getSpans find markers by class without touching other
     * ForegroundColorSpans.
     */
    private class MentionTypeAhead(color: Int) : ForegroundColorSpan(color)

}
