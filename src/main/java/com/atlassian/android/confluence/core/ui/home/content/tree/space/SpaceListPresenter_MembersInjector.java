/*
 * Sets a SpaceListPresenter's tree provider by writing its package-visible field directly, with no
 * null check.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.space;

import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider;

public final class SpaceListPresenter_MembersInjector {
  public static void injectTreeProvider(
      SpaceListPresenter instance, TreeProvider treeProvider) {
    instance.treeProvider = treeProvider;
  }
}
