/*
 * Writes TreeView's three package-private injected fields: the presenter, the location listener
 * and the toolbar controller. Each method only assigns its argument, so a null argument leaves
 * that field null.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree;

public final class TreeView_MembersInjector {

    public static void injectTreePresenter(TreeView treeView,
        TreePresenter treePresenter) {
        treeView.treePresenter = treePresenter;

    }

    public static void injectListener(TreeView treeView, TreeView.LocationTransitionListener listener){
        treeView.listener = listener;
    }

    public static void injectToolbarController(
        TreeView treeView,
        TreeContract$TreeToolbarController toolbarController) {
        treeView.toolbarController = toolbarController;
    }

}
