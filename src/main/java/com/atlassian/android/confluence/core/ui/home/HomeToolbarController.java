/*
 * Shows or hides the tree spinner in the toolbar by combining two flags: whether the tree tab is
 * selected, and whether the tree has asked for its drop-down rather than the spaces label. Each
 * setter stores its flag and then recomputes visibility at once.
 */
package com.atlassian.android.confluence.core.ui.home;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import androidx.annotation.NonNull;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeContract$TreeToolbarController;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView;

/**
 * Tracks the tree tab state to decide whether the tree spinner in the toolbar is visible.
 */
public class HomeToolbarController implements TreeContract$TreeToolbarController {

    private boolean treeTabSelected = false;
    private boolean treeTabShowingSpinner = false;
    /**
     * Set only by showDropDownInToolbar, so updateVisibility does nothing until that call.
     * showSpacesLabelInToolbar leaves the stored spinner in place so that it can be hidden.
     */
    private TreeSpinnerView spinner;

    @Override
    public void showSpacesLabelInToolbar(@NonNull TreeSpinnerView spinner) {
        treeTabShowingSpinner = false;
        updateVisibility();
    }

    @Override
    public void showDropDownInToolbar(@NonNull TreeSpinnerView spinner) {
        this.spinner = spinner;
        treeTabShowingSpinner = true;
        updateVisibility();
    }

    public void setTreeTabSelected(boolean treeTabSelected) {
        this.treeTabSelected = treeTabSelected;
        updateVisibility();
    }

    private void updateVisibility() {
        if (spinner != null) {
            // Visible only when both flags hold; for example, a selected tab with the spaces label
            // showing gives GONE.
            final boolean isVisible = treeTabSelected && treeTabShowingSpinner;
            spinner.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }
}
