/*
 * Three editor keyboard selection states: keyboard, list or styling.
 */
package com.atlassian.android.confluence.core.ui.page.editor

enum class EditorKeyboardState {
    KEYBOARD_SELECTED,
    LIST_SELECTED,
    STYLING_SELECTED
}
