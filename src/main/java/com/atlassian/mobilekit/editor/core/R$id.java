/*
 * Android view and menu item IDs for the editor's formatting actions (bold, italic, underline,
 * strike, code, link), its bottom sheet parts, the insert menu list, and the link toolbar's edit,
 * open and remove items.
 */
package com.atlassian.mobilekit.editor.core;

public final class R$id {
  public static final int action_bold = 0x7f0b0053;

  public static final int action_code = 0x7f0b0054;

  public static final int action_italic = 0x7f0b005a;

  public static final int action_link = 0x7f0b005b;

  public static final int action_strike = 0x7f0b0062;

  public static final int action_underline = 0x7f0b0067;

  public static final int bottomSheetCloseButton = 0x7f0b00c5;

  public static final int bottomSheetContainer = 0x7f0b00c6;

  /**
   * design_bottom_sheet matches the ID the Material BottomSheetDialog uses for its sheet
   * container.
   */
  public static final int design_bottom_sheet = 0x7f0b0123;

  public static final int insert_menu_recycler = 0x7f0b01f9;

  public static final int menu_link_toolbar_edit = 0x7f0b025b;

  public static final int menu_link_toolbar_open = 0x7f0b025c;

  public static final int menu_link_toolbar_remove_link = 0x7f0b025d;

  public static final int title = 0x7f0b03c4;
}
