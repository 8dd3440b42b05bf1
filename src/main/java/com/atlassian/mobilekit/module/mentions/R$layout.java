/*
 * Holds the integer resource ID of the mention typeahead item layout.
 */
package com.atlassian.mobilekit.module.mentions;

public final class R$layout {
  public static final int mention_typeahead_item = 0x7f0e00af;
}
