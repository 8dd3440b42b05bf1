/*
 * Static setters that write the fragment's two package-private dependency fields directly, which
 * is why those fields cannot be private. Each setter stores whatever value it receives, null
 * included, with no check.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.host;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher;

public final class TreeHostFragment_MembersInjector {
  public static void injectTreeNavigationController(TreeHostFragment instance,
      TreeNavigationController treeNavigationController) {
    instance.treeNavigationController = treeNavigationController;
  }

  public static void injectTreePageSelectedEventPublisher(TreeHostFragment instance,
      TreePageSelectedEventPublisher treePageSelectedEventPublisher) {
    instance.treePageSelectedEventPublisher = treePageSelectedEventPublisher;
  }
}
