/*
 * Assigns the TreeProvider to the presenter's package-private field, which is why that field is
 * not private.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree;

import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider;

public final class TreePresenter_MembersInjector {

    public static void injectTreeProvider(TreePresenter treePresenter,
        TreeProvider treeProvider) {
        treePresenter.treeProvider = treeProvider;

    }

}
