/*
 * Screen operations the location presenter drives: revealing the tree, showing errors and
 * finishing. The screen also receives the tree's toolbar and transition callbacks.
 */
package com.atlassian.android.confluence.core.ui.location;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeContract$TreeToolbarController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface LocationContract$ILocationView extends MvpView, TreeView.LocationTransitionListener,
    TreeContract$TreeToolbarController {

  void hideLoading();

  void showUnknownError();

  void showInvalidLocationError();

  void showHomelessOrphanError();

  void finishLocationUpdate();
}
