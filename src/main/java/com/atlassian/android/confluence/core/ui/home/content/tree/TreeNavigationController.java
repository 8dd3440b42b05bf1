/*
 * Navigation operations on the space and page tree, implemented by TreePresenter through the
 * presenter contract. One of the two initialize methods sets the starting location. Then goUpTo,
 * goDownTo and goDownToHomelessError move through the tree, goBack reports whether it could step
 * back, and the current TreeNavState can be read once or streamed.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree;

import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeNavState;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeUpStack;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest;

import rx.Observable;

public interface TreeNavigationController {

    /**
     * Update the currently cached Space object
     */
    void updateSpace(final TreeSpace space);

    Observable<TreeNavState> streamTreeNavState();

    TreeNavState getTreeNavState();

    void initializeWithSpacesList();

    void initializeWithPageList(final Long pageId, final boolean hideSpacesList);

    void goUpTo(TreeUpStack stack);

    void goDownTo(TreePage page);

    void goDownTo(TreeSpace space);

    void goDownToHomelessError(TreeSpace space);

    boolean goBack();

    EditPageRequest getEditPageRequestForCurrentLocation();

}
