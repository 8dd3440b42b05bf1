/*
 * Presenter side of the location picker. Besides its own view lifecycle, it takes tree toolbar and
 * transition callbacks, exposes the tree's dependency component, and handles saving and back.
 */
package com.atlassian.android.confluence.core.ui.location;

import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeContract$TreeToolbarController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent;

public interface LocationContract$ILocationPresenter
    extends MvpStatefulPresenter<LocationContract$ILocationView>, TreeContract$TreeToolbarController,
    TreeView.LocationTransitionListener {

  TreeComponent getComponent();

  void finalizeLocation();

  /**
   * Returns true when back was handled inside the tree, so the activity keeps the key.
   */
  boolean onBack();
}
