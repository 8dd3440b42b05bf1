/*
 * Layout resource IDs for the editor's bottom sheet dialog and the insert popup with its items.
 */
package com.atlassian.mobilekit.editor.core;

public final class R$layout {
  public static final int bottom_sheet_dialog = 0x7f0e003f;

  public static final int insert_popup = 0x7f0e007a;

  public static final int insert_popup_item = 0x7f0e007b;
}
