/*
 * Android drawable resource IDs for the editor's insert menu icons, such as action, camera, code,
 * decision, divider, photo, video, table and status, plus calendar, link and transcribe-photo
 * icons. Code passes these ints to resource lookups rather than using their values. Because they
 * can change between builds, they should not be stored or compared across builds.
 */
package com.atlassian.mobilekit.editor.core;

public final class R$drawable {
  public static final int ak_calendar = 0x7f080093;

  public static final int ak_ic_link = 0x7f0800e7;

  public static final int ic_insert_action = 0x7f080252;

  public static final int ic_insert_camera = 0x7f080253;

  public static final int ic_insert_code = 0x7f080254;

  public static final int ic_insert_decision = 0x7f080255;

  public static final int ic_insert_divider = 0x7f080256;

  public static final int ic_insert_document = 0x7f080257;

  public static final int ic_insert_drawing = 0x7f080258;

  public static final int ic_insert_expand = 0x7f08025b;

  public static final int ic_insert_info_panel = 0x7f08025c;

  public static final int ic_insert_photo = 0x7f080261;

  public static final int ic_insert_quote = 0x7f080262;

  public static final int ic_insert_status = 0x7f080263;

  public static final int ic_insert_table = 0x7f080265;

  public static final int ic_insert_video = 0x7f080266;

  public static final int ic_transcribe_photo = 0x7f0802b6;
}
