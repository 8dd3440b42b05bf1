/*
 * Inserts the mention trigger into an EditText at the caret by editing its Editable in place, then
 * puts the cursor back after the inserted text.
 */
package com.atlassian.android.common.commentui.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * Helpers for typing mentions into comment fields.
 */
public final class MentionUtils {

    private static final char MENTION_TRIGGER = '@';

    /**
     * Puts the mention trigger '@' in place of the current selection, or at the cursor, and moves
     * the cursor after it. A space goes in front when the character before is not whitespace,
     * because a trigger only starts a mention at the start of the text or after whitespace.
     */
    public static void insertMentionSymbol(EditText editText) {
        final Editable text = editText.getText();
        // The selection start can be past the end when the user drags backwards, so min and max
        // give the range to replace; both are -1 when the field has no selection.
        int start = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
        int end = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
        if (start < 0) {
            // No cursor yet: append at the end.
            start = text.length();
            end = start;
        }

        // For "hi" with the cursor at 2, 'i' is not whitespace, so " @" goes in and the cursor
        // lands at 4; in an empty field only "@" goes in.
        final boolean needsSpace = start > 0 && !Character.isWhitespace(text.charAt(start - 1));
        final String insertion = needsSpace ? " " + MENTION_TRIGGER : String.valueOf(MENTION_TRIGGER);
        text.replace(start, end, insertion);
        // An input filter may have changed what went in, so the cursor is kept inside the text.
        editText.setSelection(Math.min(start + insertion.length(), text.length()));
    }

    private MentionUtils() {
        // Unused
    }
}
