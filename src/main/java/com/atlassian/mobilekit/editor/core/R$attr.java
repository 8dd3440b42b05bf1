/*
 * Holds the Android resource ID for the attribute that styles the editor toolbar buttons.
 */
package com.atlassian.mobilekit.editor.core;

public final class R$attr {
  public static final int editorCoreToolbarButton = 0x7f040213;
}
