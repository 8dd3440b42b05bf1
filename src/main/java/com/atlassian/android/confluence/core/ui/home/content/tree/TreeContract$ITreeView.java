/*
 * Callbacks the presenter uses after each render to switch the toolbar between a spaces label and
 * a drop-down.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface TreeContract$ITreeView extends MvpView {

    void showSpacesLabelInToolbar();

    void showDropDownInToolbar();

}
