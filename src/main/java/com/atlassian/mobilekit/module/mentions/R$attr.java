/*
 * Holds the integer resource ID of one theme attribute for the mentions module.
 */
package com.atlassian.mobilekit.module.mentions;

public final class R$attr {
  public static final int contentCoreTextCallout = 0x7f04018a;
}
