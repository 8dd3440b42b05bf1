/*
 * Android string resource IDs for the editor's labels. They cover the text style picker, with
 * normal text and headings 1 to 6, and each insert menu entry, from action, quote, code block and
 * date to photo, video and table.
 */
package com.atlassian.mobilekit.editor.core;

public final class R$string {
  /**
   * The heading labels have consecutive IDs, but code should reference them by name, because the
   * numbers can shift when resources change.
   */
  public static final int editor_fullpage_style_toolbar_heading_1 = 0x7f1400d0;

  public static final int editor_fullpage_style_toolbar_heading_2 = 0x7f1400d1;

  public static final int editor_fullpage_style_toolbar_heading_3 = 0x7f1400d2;

  public static final int editor_fullpage_style_toolbar_heading_4 = 0x7f1400d3;

  public static final int editor_fullpage_style_toolbar_heading_5 = 0x7f1400d4;

  public static final int editor_fullpage_style_toolbar_heading_6 = 0x7f1400d5;

  public static final int editor_fullpage_style_toolbar_heading_normal = 0x7f1400d6;

  /**
   * Insert menu labels share the editor_insert_menu_ prefix. record_video and take_photo are
   * capture entries, and each photo entry has a separate imagify label next to its plain one.
   */
  public static final int editor_insert_menu_insert_action = 0x7f1400e7;

  public static final int editor_insert_menu_insert_block_quote = 0x7f1400e8;

  public static final int editor_insert_menu_insert_codeblock = 0x7f1400e9;

  public static final int editor_insert_menu_insert_date = 0x7f1400ea;

  public static final int editor_insert_menu_insert_decision = 0x7f1400eb;

  public static final int editor_insert_menu_insert_divider = 0x7f1400ec;

  public static final int editor_insert_menu_insert_document = 0x7f1400ed;

  public static final int editor_insert_menu_insert_drawing = 0x7f1400ee;

  public static final int editor_insert_menu_insert_expand = 0x7f1400ef;

  public static final int editor_insert_menu_insert_link = 0x7f1400f0;

  public static final int editor_insert_menu_insert_panel = 0x7f1400f1;

  public static final int editor_insert_menu_insert_photo = 0x7f1400f2;

  public static final int editor_insert_menu_insert_photo_imagify = 0x7f1400f3;

  public static final int editor_insert_menu_insert_status = 0x7f1400f4;

  public static final int editor_insert_menu_insert_table = 0x7f1400f5;

  public static final int editor_insert_menu_record_video = 0x7f1400f6;

  public static final int editor_insert_menu_take_photo = 0x7f1400f7;

  public static final int editor_insert_menu_take_photo_imagify = 0x7f1400f8;
}
