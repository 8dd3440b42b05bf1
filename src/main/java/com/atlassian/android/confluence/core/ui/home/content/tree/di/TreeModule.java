/*
 * Supplies the tree screen's dependencies from one module instance. The constructor builds a
 * single TreePresenter from the account component. That same object is handed out as
 * TreePresenter, TreeAnalytics and TreeNavigationController, so every consumer of those three
 * types shares one navigation state. The listener and toolbar controller passed in are stored and
 * returned unchanged. The host fragment hands this same module to its presenter, so both
 * components built from it see one TreePresenter.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.di;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeAnalytics;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeContract$TreeToolbarController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;

public class TreeModule implements DaggerModule {

    private final TreePresenter treePresenter;
    /**
     * May be null: the constructor does not check it, and the host fragment passes null.
     */
    private TreeView.LocationTransitionListener locationTransitionListener;
    private TreeContract$TreeToolbarController treeToolbarController;

    public TreeModule(
            AccountComponent accountComponent,
            TreeView.LocationTransitionListener locationTransitionListener,
            TreeContract$TreeToolbarController controller) {
        StateUtils.checkNotNull(accountComponent, "accountComponent is null");
        this.locationTransitionListener = locationTransitionListener;
        this.treeToolbarController = StateUtils.checkNotNull(controller, "treeToolbarController is null");
        this.treePresenter = new TreePresenter(accountComponent);
    }

    protected TreePresenter provideTreePresenter() {
        return treePresenter;
    }

    protected TreeAnalytics provideTreeAnalytics() {
        return treePresenter;
    }

    protected TreeNavigationController provideTreeNavigationController() {
        return treePresenter;
    }

    /**
     * Unlike the presenter bindings, this builds a new publisher on every call.
     */
    protected TreePageSelectedEventPublisher provideTreePageSelectedEventPublisher() {
        return new TreePageSelectedEventPublisher();
    }

    protected TreeView.LocationTransitionListener provideLocationTransitionListener() {
        return locationTransitionListener;
    }

    protected TreeContract$TreeToolbarController provideTreeToolbarController() {
        return treeToolbarController;
    }
}
