/*
 * Declares a single callback, hideKeyboard, for views that can dismiss the keyboard.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.keyboard;

public interface KeyboardView {
  void hideKeyboard();
}
