/*
 * Wraps the keyboard's input connection for a MultiSelectView whose text starts with one
 * TAG_CHARACTER per tag, followed by the query. Before text is committed or composed, the caret is
 * moved past that tag prefix. A delete removes one tag character when the query is empty and
 * nothing is selected, whether it arrives as a key event or as a one-character
 * deleteSurroundingText. A delete handled this way returns true and never reaches the target.
 */
package com.atlassian.mobilekit.module.atlaskit.components.multiselect

import android.view.KeyEvent
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

/**
 * Keeps the keyboard's edits in the query part of a [MultiSelectView]: typed text always goes
 * after the tags, and deleting with an empty query removes the last tag.
 */
internal class MultiSelectInputConnectionWrapper(
    private val view: MultiSelectView,
    target: InputConnection
) : InputConnectionWrapper(target, true) {

    override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
        moveCaretOutOfTags()
        return super.commitText(text, newCursorPosition)
    }

    override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
        moveCaretOutOfTags()
        return super.setComposingText(text, newCursorPosition)
    }

    override fun sendKeyEvent(event: KeyEvent): Boolean {
        // Only the key-down is consumed; the matching key-up still goes to the target.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL && removeLastTagIfQueryEmpty()) {
            return true
        }
        return super.sendKeyEvent(event)
    }

    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        // Backspace can also arrive as deleteSurroundingText(1, 0) instead of a key event, so both
        // paths are checked.
        if (beforeLength == 1 && afterLength == 0 && removeLastTagIfQueryEmpty()) {
            return true
        }
        return super.deleteSurroundingText(beforeLength, afterLength)
    }

    /**
     * The index where the query starts: after the leading tag characters.
     */
    private fun queryStart(): Int {
        val text = view.text ?: return 0
        var index = 0
        // Counts only the leading tag characters: two tags followed by "ab" give 2.
        while (index < text.length && text[index] == TAG_CHARACTER) index++
        return index
    }

    private fun moveCaretOutOfTags() {
        val start = queryStart()
        // A caret inside the tags moves to the query start; a caret at or after the start, or -1
        // when there is no selection, is left alone.
        if (view.selectionStart in 0 until start) {
            // coerceAtMost keeps the target index within the text length.
            view.setSelection(start.coerceAtMost(view.text?.length ?: 0))
        }
    }

    private fun removeLastTagIfQueryEmpty(): Boolean {
        val text = view.text ?: return false
        val start = queryStart()
        // With no tags, a non-empty query or a selected range, the delete is left to the keyboard.
        if (start == 0 || view.getQueryText().isNotEmpty() || view.selectionStart != view.selectionEnd) return false
        // Removes the character just before the query, which is the last tag: with two tags start
        // is 2, so index 1 goes.
        text.delete(start - 1, start)
        return true
    }

    private companion object {
        const val TAG_CHARACTER = '\u200B'
    }
}
