/*
 * Assigns the page selection publisher and the tree navigation controller to a PageListView's
 * package-visible fields, one static method each. Values are stored as given with no null check,
 * and a repeat call replaces the previous value.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.page;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher;

public final class PageListView_MembersInjector {
  public static void injectTreePageSelectedEventPublisher(
      PageListView instance,
      TreePageSelectedEventPublisher treePageSelectedEventPublisher) {
    instance.treePageSelectedEventPublisher = treePageSelectedEventPublisher;
  }

  public static void injectTreeNavigationController(
      PageListView instance, TreeNavigationController treeNavigationController) {
    instance.treeNavigationController = treeNavigationController;
  }
}
