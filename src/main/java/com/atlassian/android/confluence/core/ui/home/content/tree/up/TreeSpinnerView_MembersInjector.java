/*
 * Assigns the navigation controller directly into a TreeSpinnerView's package-visible field, which
 * is why that field is not private.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.up;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;

public final class TreeSpinnerView_MembersInjector {
  public static void injectTreeNavigationController(TreeSpinnerView instance,
      TreeNavigationController treeNavigationController) {
    instance.treeNavigationController = treeNavigationController;
  }
}
