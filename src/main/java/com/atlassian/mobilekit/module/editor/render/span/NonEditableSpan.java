/*
 * A single check that a span implements: given the text now under it, hasBeenEdited says whether
 * that text was altered.
 */
package com.atlassian.mobilekit.module.editor.render.span;

/**
 * A span whose text the user can't change piecemeal (a mention, an emoji): when its text no longer
 * matches, the editor removes the span and its text together.
 */
public interface NonEditableSpan {
    boolean hasBeenEdited(CharSequence currentText);
}
