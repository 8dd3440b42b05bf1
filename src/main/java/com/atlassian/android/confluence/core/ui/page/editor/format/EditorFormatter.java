/*
 * Formatting actions invoked by the format popup's seven buttons, one method each.
 */
package com.atlassian.android.confluence.core.ui.page.editor.format;

public interface EditorFormatter {
  void applyHeadingOne();
  void applyHeadingTwo();
  void applyParagraph();
  void applyNumberedList();
  void applyBullets();
  void applyBold();
  void applyItalics();
}
