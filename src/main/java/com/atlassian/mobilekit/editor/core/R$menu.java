/*
 * Menu resource IDs for the link toolbar and the floating toolbar.
 */
package com.atlassian.mobilekit.editor.core;

public final class R$menu {
  public static final int menu_link_toolbar = 0x7f100009;

  public static final int toolbar_floating = 0x7f10000c;
}
