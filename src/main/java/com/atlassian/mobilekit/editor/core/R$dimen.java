/*
 * Android resource IDs for the dimensions that size editor toolbar icons, popup elevation and
 * insert popup width.
 */
package com.atlassian.mobilekit.editor.core;

public final class R$dimen {
  public static final int editor_toolbar_menu_icon_size = 0x7f0700fe;

  public static final int text_style_toolbar_popup_elevation = 0x7f070484;

  public static final int toolbar_insert_popup_width = 0x7f07048b;
}
