/*
 * Lets the tree view hand its spinner to the component that owns the toolbar, which then shows
 * either the spaces label or the drop-down.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree;

import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView;

public interface TreeContract$TreeToolbarController {

    void showSpacesLabelInToolbar(TreeSpinnerView treeSpinnerView);

    void showDropDownInToolbar(TreeSpinnerView treeSpinnerView);

}
