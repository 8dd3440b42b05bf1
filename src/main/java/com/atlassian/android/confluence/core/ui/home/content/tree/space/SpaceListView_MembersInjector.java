/*
 * Assigns tree analytics and the tree navigation controller to a SpaceListView's package-visible
 * fields, one static method each, storing values as given without null checks.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.space;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeAnalytics;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;

public final class SpaceListView_MembersInjector {
  public static void injectTreeAnalytics(
      SpaceListView instance, TreeAnalytics treeAnalytics) {
    instance.treeAnalytics = treeAnalytics;
  }

  public static void injectTreeNavigationController(
      SpaceListView instance, TreeNavigationController treeNavigationController) {
    instance.treeNavigationController = treeNavigationController;
  }
}
