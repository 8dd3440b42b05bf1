/*
 * Lists the objects this tree component can fill: two presenters, four views and the host
 * fragment. Each inject call sets that object's injected fields from the component's bindings. The
 * host fragment and TreeHostPresenter each build such a component with
 * accountComponent.create(treeModule) and inject themselves before using those fields.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.di;

import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostFragment;
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListView;
import com.atlassian.android.confluence.core.ui.home.content.tree.space.SpaceListView;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView;
import com.atlassian.android.confluence.core.ui.location.LocationPresenter;

public interface TreeComponent {
    // presenters
    void inject(final TreeHostPresenter treePresenter);
    void inject(final LocationPresenter locationPresenter);

    // views
    void inject(final TreeView treeView);
    void inject(final PageListView pageListView);
    void inject(final SpaceListView spaceListView);
    void inject(final TreeSpinnerView treeSpinnerView);

    // fragments
    void inject(final TreeHostFragment treeFragment);
}
