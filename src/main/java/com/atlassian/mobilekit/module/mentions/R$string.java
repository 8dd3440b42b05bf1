/*
 * Holds integer resource IDs for the mention strings: the accessibility name, the unknown-mention
 * label and the guest label.
 */
package com.atlassian.mobilekit.module.mentions;

public final class R$string {
  public static final int mention_typeahead_provider_accessibility_name = 0x7f14020b;
  public static final int mention_unknown = 0x7f14020c;
  public static final int mentions_guest = 0x7f14020f;
}
