/*
 * Writes three collaborators, the tree navigation controller, tree analytics and space provider,
 * straight into a TreeHostPresenter's package-visible fields, with one static method per field.
 * Nothing is checked for null, and each call overwrites the field, so the last value passed wins.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.host;

import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeAnalytics;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;

public final class TreeHostPresenter_MembersInjector {
  public static void injectTreeNavigationController(
      TreeHostPresenter instance, TreeNavigationController treeNavigationController) {
    instance.treeNavigationController = treeNavigationController;
  }

  public static void injectTreeAnalytics(
      TreeHostPresenter instance, TreeAnalytics treeAnalytics) {
    instance.treeAnalytics = treeAnalytics;
  }

  public static void injectSpaceProvider(
      TreeHostPresenter instance, SpaceProvider spaceProvider) {
    instance.spaceProvider = spaceProvider;
  }
}
