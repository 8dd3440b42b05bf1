/*
 * Holds integer resource IDs for the plate icon size and the padding dimensions used by the
 * renderer core.
 */
package com.atlassian.mobilekit.module.renderer.core;

public final class R$dimen {
  public static final int plate_ic_size = 0x7f070439;
  public static final int plate_icon_padding = 0x7f07043a;
  public static final int plate_padding_small = 0x7f07043e;
  public static final int plate_padding_top = 0x7f07043f;
}
