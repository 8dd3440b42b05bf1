/*
 * Sets the tree provider of a PageListPresenter by writing its package-visible field directly,
 * without any null check.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.page;

import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider;

public final class PageListPresenter_MembersInjector {
  public static void injectTreeProvider(
      PageListPresenter instance, TreeProvider treeProvider) {
    instance.treeProvider = treeProvider;
  }
}
