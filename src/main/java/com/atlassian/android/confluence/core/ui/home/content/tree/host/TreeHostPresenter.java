/*
 * Watches and unwatches the space that is currently open in the tree. It injects itself from the
 * TreeModule the fragment passed, so its navigation controller is the same TreePresenter the
 * fragment uses. Each request reads the space from the navigation state's up stack and calls the
 * space provider. On success it tells the view, then stores a copy of the space with the new
 * watched flag through the navigation controller; the menu checks read that flag.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.host;

import com.atlassian.android.common.utils.RequestUtils;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.base.BasePresenterCompletableSubscriber;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeAnalytics;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeUpStack;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

public class TreeHostPresenter extends BaseAuthenticatedPresenter<TreeHostContract$ITreeHostView> implements TreeHostContract$ITreeHostPresenter {

    public static final int WATCH_SPACE_REQUEST_CODE = RequestUtils.nextId();
    public static final int UNWATCH_SPACE_REQUEST_CODE = RequestUtils.nextId();

    /**
     * Package-private so injection can set them; the constructor reads two of them right after the
     * super call.
     */
    TreeAnalytics treeAnalytics;
    SpaceProvider spaceProvider;
    TreeNavigationController treeNavigationController;

    private TreeComponent treeComponent;


    public TreeHostPresenter(AccountComponent accountComponent, TreeModule module) {
        super(accountComponent, module);
        // These calls use injected fields, so they rely on injectDependencies having run inside
        // the super constructor. Creating this presenter also puts navigation on the spaces list
        // and records the tab opening.
        treeNavigationController.initializeWithSpacesList();
        treeAnalytics.onOpenSpacesTab();
    }

    @Override
    protected void injectDependencies(AccountComponent accountComponent, DaggerModule... daggerModules) {
        // Expects the TreeModule as the first module, which is how the constructor passes it.
        final TreeModule treeModule = (TreeModule) daggerModules[0];
        // A second component built from the fragment's module, so the bindings that return the
        // module's TreePresenter give the object the fragment holds.
        treeComponent = accountComponent.create(treeModule);
        treeComponent.inject(this);
    }

    @Override
    public void watchCurrentSpace() {
        final TreeSpace space = treeNavigationController.getTreeNavState().getUpStack().getSpace();
        // With no space open there is nothing to watch, so it logs and returns without a request.
        if (space == null) {
            Sawyer.safe.wtf(TreeHostPresenter.class.getSimpleName(), new Throwable("Attempted to watch space when it was null"), "Space is null");
            return;
        }

        spaceProvider.watch(space.getKey())
                .compose(applyCompletableSchedulers())
                .subscribe(new BasePresenterCompletableSubscriber(this, WATCH_SPACE_REQUEST_CODE, errorTranslator) {
                    @Override
                    public void onCompleted() {
                        // The view may have gone away during the request; the space update below
                        // still runs.
                        if (isViewAttached()) {
                            getView().spaceWatchedSucceeded();
                        }
                        // Copies every field and sets watched to true. An unwatched space becomes
                        // watched, so userCanWatchCurrentSpace turns false and
                        // userCanUnwatchCurrentSpace turns true.
                        TreeSpace currentSpace = new TreeSpace(space.getId(),
                                space.getKey(),
                                space.getName(),
                                space.getType(),
                                space.getLogoPath(),
                                space.getHomePage(),
                                space.getTreeSpaceType(),
                                true);
                        treeNavigationController.updateSpace(currentSpace);
                    }
                });
        // Tracked as soon as the request is started, whether or not it later succeeds.
        analytics.trackEvent("space.watch");

    }

    @Override
    public void unwatchCurrentSpace() {
        final TreeSpace space = treeNavigationController.getTreeNavState().getUpStack().getSpace();
        if (space == null) {
            Sawyer.safe.wtf(TreeHostPresenter.class.getSimpleName(), new Throwable("Attempted to unwatch space when it was null"), "Space is null");
            return;
        }
        spaceProvider.unwatch(space.getKey())
                .compose(applyCompletableSchedulers())
                .subscribe(new BasePresenterCompletableSubscriber(this, UNWATCH_SPACE_REQUEST_CODE, errorTranslator) {
                    @Override
                    public void onCompleted() {
                        if (isViewAttached()) {
                            getView().spaceUnwatchedSucceeded();
                        }
                        TreeSpace currentSpace = new TreeSpace(space.getId(),
                                space.getKey(),
                                space.getName(),
                                space.getType(),
                                space.getLogoPath(),
                                space.getHomePage(),
                                space.getTreeSpaceType(),
                                false);
                        treeNavigationController.updateSpace(currentSpace);
                    }
                });
        analytics.trackEvent("space.unwatch");

    }

    @Override
    public boolean userCanWatchCurrentSpace() {
        final TreeUpStack spinnerModel = treeNavigationController.getTreeNavState().getUpStack();
        // True only inside a space that is not yet watched. On the spaces list, or with a null
        // space, it is false whatever the flag says.
        return !spinnerModel.isOnSpacesList()
                && spinnerModel.getSpace() != null
                && !spinnerModel.getSpace().getWatched();
    }

    @Override
    public boolean userCanUnwatchCurrentSpace() {
        final TreeUpStack spinnerModel = treeNavigationController.getTreeNavState().getUpStack();
        // Mirror of the check above for an open, watched space. A space cannot pass both checks,
        // so at most one menu action is visible.
        return !spinnerModel.isOnSpacesList()
                && spinnerModel.getSpace() != null
                && spinnerModel.getSpace().getWatched();
    }

}
