/*
 * Style resource IDs for the editor toolbar's bottom sheet dialog and for each text style:
 * HeadingNormal and Heading1 through Heading6.
 */
package com.atlassian.mobilekit.editor.core;

public final class R$style {
  public static final int EditorToolbarBottomSheetDialog = 0x7f150180;

  public static final int Heading1 = 0x7f1501a3;

  public static final int Heading2 = 0x7f1501a4;

  public static final int Heading3 = 0x7f1501a5;

  public static final int Heading4 = 0x7f1501a6;

  public static final int Heading5 = 0x7f1501a7;

  public static final int Heading6 = 0x7f1501a8;

  public static final int HeadingNormal = 0x7f1501a9;
}
