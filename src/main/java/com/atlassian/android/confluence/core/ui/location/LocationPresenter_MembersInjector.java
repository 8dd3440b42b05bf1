/*
 * Sets the presenter's two injected dependencies by writing its package-visible fields directly,
 * one static method per field. Each call overwrites whatever the field held.
 */
package com.atlassian.android.confluence.core.ui.location;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;

public final class LocationPresenter_MembersInjector {
  public static void injectTreeNavigationController(LocationPresenter instance,
      TreeNavigationController treeNavigationController) {
    instance.treeNavigationController = treeNavigationController;
  }

  public static void injectContentProvider(LocationPresenter instance,
      ContentProvider contentProvider) {
    instance.contentProvider = contentProvider;
  }
}
