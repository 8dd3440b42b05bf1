/*
 * Holds the integer resource ID of the fading edge drawable.
 */
package com.atlassian.mobilekit.module.renderer.core;

public final class R$drawable {
  public static final int fading_edge = 0x7f080207;
}
