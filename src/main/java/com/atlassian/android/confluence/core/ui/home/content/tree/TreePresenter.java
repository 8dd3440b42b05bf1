/*
 * Drives navigation through spaces and pages. Each navigation call changes a TreeBackStack, and
 * render then publishes the stack's latest TreeNavState through a BehaviorSubject and picks the
 * toolbar mode on the attached view. One of the initialize methods must run first; until then the
 * back stack is empty, and onViewCreated skips rendering. The treeProvider field is set from
 * outside (see TreePresenter_MembersInjector) and is needed only by initializeWithPageList, which
 * loads the page's ancestors asynchronously and falls back to the spaces list on error.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeBackStack;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeNavState;
import com.atlassian.android.confluence.core.ui.home.content.tree.state.TreeUpStack;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Manages navigation through the space and page tree. The navigation history is kept in a {@link TreeBackStack},
 * and every change publishes the latest {@link TreeNavState} to subscribers and updates the toolbar of the view.
 */
public class TreePresenter extends BaseAuthenticatedPresenter<TreeContract$ITreeView> implements TreeContract$ITreePresenter {

    private static final String TAG = StringUtils.trimTag(TreePresenter.class.getSimpleName());

    /**
     * Package-private so the members injector can assign it; initializeWithPageList uses it to
     * load a page's ancestors.
     */
    TreeProvider treeProvider;

    //Keep track of the entire stack of up and down navigation
    private TreeBackStack backStack = TreeBackStack.createEmptyBackStack();

    //Holds the latest navigation state for subscribers
    private BehaviorSubject<TreeNavState> treeNavStateSubject = BehaviorSubject.create();

    public TreePresenter(AccountComponent accountComponent) {
        super(accountComponent);
    }

    @Override
    protected void injectDependencies(AccountComponent accountComponent, DaggerModule... additionalModules) {
        // The account component fills the injected fields of this presenter, such as treeProvider.
        accountComponent.inject(this);
    }

    @Override
    public void onViewCreated(boolean viewRecreated) {
        //Only render once the back stack has been initialized
        if (!backStack.isEmpty()) {
            render();
        }
    }

    @Override
    public void onConfigChange() {
        //The presenter and its back stack are retained across configuration changes, so we just need to re-render.
        render();
    }

    @Override
    public void initializeWithSpacesList() {
        // Replaces any existing history with a fresh stack at the spaces list, then renders so
        // subscribers receive the starting state straight away.
        backStack = TreeBackStack.createBackStackForSpacesList();
        render();
    }

    @Override
    public void initializeWithPageList(final Long pageId, final boolean hideSpacesList) {
        //Fetch the ancestors of the page from the cache, then build the back stack from them.
        //Fall back to the spaces list if they can't be loaded.
        treeProvider.getAncestorsFromCache(pageId).subscribe(new BaseSubscriber<List<TreePage>>() {
            @Override
            public void onNext(List<TreePage> treePages) {
                // The ancestor list and the hideSpacesList flag decide how the new stack is built;
                // any previous history is discarded.
                backStack = TreeBackStack.createBackStackForPageList(treePages, hideSpacesList);
                render();
            }

            @Override
            public void onError(Throwable e) {
                // Keeps the base subscriber's error handling before falling back.
                super.onError(e);
                backStack = TreeBackStack.createBackStackForSpacesList();
                render();
            }
        });
    }

    @Override
    public void onOpenFavoriteSpace(int position) {
        // The list position is sent as the "index" property, so opening the third favourite space
        // sends index 2.
        analytics.trackEvent("spaces.favourite.open", "index", position);
    }

    @Override
    public void onOpenOtherSpace(int position) {
        analytics.trackEvent("spaces.other.open", "index", position);
    }

    @Override
    public void onOpenSpacesTab() {
        analytics.trackEvent("nav.spaces");
    }

    @Override
    public void goUpTo(final TreeUpStack newUpStack) {
        // Fails before the back stack is touched, so a null argument leaves the navigation state
        // unchanged.
        StateUtils.checkNotNull(newUpStack, "newUpStack is null");
        Sawyer.unsafe.v(TAG, "goUpTo() called with: treeNavNode = [%s]", newUpStack);

        backStack.goUpTo(newUpStack);
        render();
    }

    @Override
    public void goDownTo(TreeSpace space) {
        StateUtils.checkNotNull(space, "space is null");
        Sawyer.unsafe.v(TAG, "goDownTo() called with: space = [%s]", space);

        backStack.goDownTo(space);
        render();
    }

    @Override
    public void goDownTo(TreePage page) {
        StateUtils.checkNotNull(page, "page is null");
        Sawyer.unsafe.v(TAG, "goDownTo() called with: page = [%s]", page);

        // Depth is measured before moving down, so it counts the pages above the one being opened.
        // If the up stack holds [root, parent], opening a child logs depth 2; opening the first
        // page of a space with an empty page list logs 0.
        final int depth = backStack.getLatestState().getUpStack().getPages().size();
        analytics.trackEvent("pagetree.viewed", "depth", depth);

        backStack.goDownTo(page);
        render();
    }

    @Override
    public void goDownToHomelessError(TreeSpace space) {
        StateUtils.checkNotNull(space, "space is null");
        Sawyer.unsafe.v(TAG, "goDownToHomelessError() called with: space = [%s]", space);

        backStack.goDownToHomelessError(space);
        render();
        // Tracked after rendering, so the error screen is already published when the event is
        // sent.
        analytics.trackEvent("pagetree.nohomepage");
    }

    @Override
    public boolean goBack() {
        Sawyer.unsafe.v(TAG, "goBack() called");
        // Renders only when the back stack reports that it moved. A false result is returned
        // unchanged, which leaves the back press to the caller.
        final boolean populated = backStack.goBack();

        if (populated) {
            render();
        }

        return populated;
    }

    @Override
    public void updateSpace(TreeSpace space) {
        // No render happens here, so subscribers see the updated space only on the next navigation
        // change.
        backStack.updateSpace(space);
    }

    @Override
    public Observable<TreeNavState> streamTreeNavState() {
        // asObservable hides the subject so callers cannot push states. Because it is a
        // BehaviorSubject, a subscriber that arrives after a render still gets the latest state at
        // once.
        return treeNavStateSubject.asObservable();
    }

    @Override
    public TreeNavState getTreeNavState() {
        // Returns null until the first render has emitted a state.
        return treeNavStateSubject.getValue();
    }

    @Override
    public EditPageRequest getEditPageRequestForCurrentLocation() {
        Sawyer.unsafe.v(TAG, "getEditPageRequestForCurrentLocation() called");
        // Built from the current latest state, so the new page is created at whatever location the
        // tree is showing.
        return EditPageRequestFactory.requestForCreateFromTreeNavState(backStack.getLatestState());
    }

    /* **********************************************************
     * Rendering
     * **********************************************************
     */

    private void render() {
        //Push out the new state to the different UI sections
        final TreeNavState treeNavState = backStack.getLatestState();
        final TreeUpStack treeUpStack = treeNavState.getUpStack();
        // The state is emitted even when no view is attached, so stream subscribers stay current;
        // only the toolbar update depends on the view.
        treeNavStateSubject.onNext(treeNavState);

        // The spaces label appears only at the top level: no pages on the up stack and not the
        // homeless error. For example, a homeless error with no pages still shows the drop-down,
        // and any page on the stack shows it too.
        if (treeUpStack.getPages().isEmpty() && treeUpStack.getPosition() != TreeUpStack.UpStackPosition.HOMELESS_ERROR) {
            if (isViewAttached()) getView().showSpacesLabelInToolbar();
        } else {
            if (isViewAttached()) getView().showDropDownInToolbar();
        }
    }

}
