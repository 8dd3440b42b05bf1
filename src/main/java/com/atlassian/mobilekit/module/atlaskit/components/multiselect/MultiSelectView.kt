/*
 * Keeps the selected items as tags at the front of an editable field, with any typed query text
 * after them. Each tag is a zero-width character carrying a TagSpan. setSelectedItems rebuilds the
 * tags with the internal watcher detached during intermediate edits. After an edit, the watcher
 * reads the spans in text order, and if their ids differ from the stored list it replaces that
 * list and passes it to itemsChangedListener. Input connections are wrapped in
 * MultiSelectInputConnectionWrapper, and the Done action is routed to selectFirstSuggestion.
 */
package com.atlassian.mobilekit.module.atlaskit.components.multiselect

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.atlassian.mobilekit.androidextensions.showSoftKeyboard
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.atlaskit.R
import com.atlassian.mobilekit.module.atlaskit.components.TagSpan
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureEditText

open class MultiSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.multiSelectStyle
) : SecureEditText(context, attrs, defStyleAttr) {

    // Zero-width space that carries each tag span in the text
    private val tagCharacter = '\u200B'

    /**
     * Invoked with the stored id list each time the watcher finds that the span ids differ from
     * it.
     */
    var itemsChangedListener: ((List<String>) -> Unit)? = null

    private val internalTextWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null editable counts as having no tags.
            val spans = editable?.getSpans(0, editable.length, TagSpan::class.java) ?: arrayOf<TagSpan>()
            val tagIds = spans.map { it.tagId }
            // List equality compares ids in order, so removing a tag triggers an update while
            // typing query text does not.
            if (selectedItemsIds != tagIds) {
                selectedItemsIds.clear()
                selectedItemsIds.addAll(tagIds)
                notifySuggestionsDataChanged()
            }
        }

        override fun beforeTextChanged(
            charSequence: CharSequence?, start: Int, count: Int, after: Int
        ) = Unit

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged()
        }
    }

    /**
     * selectedItems returns this list itself, so later changes show through it.
     */
    private val selectedItemsIds = ArrayList<String>()

    var shouldCaptureKeyboard = false

    init {
        setSingleLine(true)
        // With unlimited maxLines and no horizontal scrolling, the tags wrap onto further lines.
        maxLines = Int.MAX_VALUE
        setHorizontallyScrolling(false)
        gravity = Gravity.TOP
        addTextChangedListener(internalTextWatcher)
        // Only Done is consumed; returning false leaves other actions to default handling.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                selectFirstSuggestion()
                true
            } else {
                false
            }
        }
    }

    // Re-applies the span so that the tag gets redrawn
    internal fun invalidateTag(tagSpan: TagSpan) {
        val start = text?.getSpanStart(tagSpan) ?: -1
        val end = text?.getSpanEnd(tagSpan) ?: -1
        text?.removeSpan(tagSpan)
        text?.setSpan(tagSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        onTextChanged()
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // Copies the view's imeOptions so the configured action reaches the keyboard.
        outAttrs.imeOptions = imeOptions

        if (shouldCaptureKeyboard) {
            // Posted so the keyboard request runs after this connection has been returned.
            post { showSoftKeyboard() }
        }

        return super.onCreateInputConnection(outAttrs)?.let {
            MultiSelectInputConnectionWrapper(this, it)
        }
    }

    val selectedItems: List<String>
        get() = selectedItemsIds

    /**
     * Returns -1 when the text is null, empty or made only of tag characters.
     */
    private fun getIndexOfFirstNonTagCharacter(): Int {
        return text?.indexOfFirst { ch -> ch != tagCharacter } ?: -1
    }

    fun setSelectedItems(selectedItemList: List<MultiSelectItem>) {
        removeAllTags()
        selectedItemsIds.clear()
        // Each id is stored before its tag is appended, so the watcher run caused by setText in
        // addNewTag finds matching ids for spans that were created.
        selectedItemList.forEach { item ->
            selectedItemsIds.add(item.identifier)
            addNewTag(item)
        }
    }

    private fun addNewTag(item: MultiSelectItem) {
        removeTextChangedListener(internalTextWatcher)
        val editable = text
        val indexOfFirstNonTagCharacter = getIndexOfFirstNonTagCharacter()
        if (indexOfFirstNonTagCharacter != -1 && editable != null) {
            // Drops typed query text; for example, two tag characters followed by "ab" (first
            // non-tag index 2) are cut back to the two tag characters.
            editable.replace(indexOfFirstNonTagCharacter, editable.length, "")
        }
        editable?.append(tagCharacter)
        val tagSpan = item.makeTagSpan?.invoke()

        if (tagSpan == null) {
            Sawyer.safe.w("MultiSelectView", "An attempt was made to create a tag for ${item.title}, but the tag is null.")
        }

        if (null != tagSpan) {
            val workingText = editable

            // insert tag to the end of text
            val index = workingText?.indexOfLast { it == tagCharacter } ?: 0
            editable?.setSpan(tagSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tagSpan.refreshListener = { invalidateTag(tagSpan) }
        }

        addTextChangedListener(internalTextWatcher)
        // The watcher is attached again before setText, so this replacement is checked against
        // selectedItemsIds; the cursor then moves to the end.
        setText(editable)
        setSelection(editable?.length ?: 0)
    }

    fun getQueryText(): String {
        val indexOfFirstNonTagCharacter = getIndexOfFirstNonTagCharacter()
        return if (indexOfFirstNonTagCharacter != -1) {
            text?.subSequence(indexOfFirstNonTagCharacter, text?.length ?: 0)?.toString().orEmpty()
        } else {
            ""
        }
    }

    private fun onTextChanged() {
        text
        val indexOfFirstNonTagCharacter = getIndexOfFirstNonTagCharacter()
        val textLength = length()
        if (indexOfFirstNonTagCharacter != -1 && textLength >= indexOfFirstNonTagCharacter) {
            isFocused
        }
    }

    /**
     * Leading tag characters are deleted only when query text follows them; every TagSpan is
     * removed in all cases.
     */
    private fun removeAllTags() {
        removeTextChangedListener(internalTextWatcher)
        val indexOfFirstNonTagCharacter = getIndexOfFirstNonTagCharacter()
        if (indexOfFirstNonTagCharacter != -1) {
            text?.replace(0, indexOfFirstNonTagCharacter, "")
        }
        text?.getSpans(0, text?.length ?: 0, TagSpan::class.java)?.forEach { span ->
            text?.removeSpan(span)
        }
        addTextChangedListener(internalTextWatcher)
    }

    private fun notifySuggestionsDataChanged() {
        val item = selectedItemsIds
        itemsChangedListener?.invoke(item)
    }

    private fun selectFirstSuggestion() {
        when (null as MultiSelectQueryResult.ResultType?) {
            is MultiSelectQueryResult.ResultType.Items -> (null as MultiSelectQueryResult.ResultType.Items).let {
            }
            is MultiSelectQueryResult.ResultType.Groups -> (null as MultiSelectQueryResult.ResultType.Groups).let {
            }
            else -> Unit
        }
    }

    var suggestionsAdapter: MultiSelectSuggestionsAdapter?
        get() = null
        set(value) {}

    var suggestionDataSource: MultiSelectView.SuggestionDataSource?
        get() = null
        set(value) {}

    private val emptyGroupTitle = ""

    interface SuggestionDataSource
}
