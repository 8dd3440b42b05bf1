/*
 * Maps the view IDs used by mention items, such as avatar and name, to integer resource IDs.
 */
package com.atlassian.mobilekit.module.mentions;

public final class R$id {
  public static final int avatar = 0x7f0b00b2;
  public static final int name = 0x7f0b0284;
  public static final int nickname = 0x7f0b0291;
  public static final int user_type_lozenge = 0x7f0b03f0;
}
