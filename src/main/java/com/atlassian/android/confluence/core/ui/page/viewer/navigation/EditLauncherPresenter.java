/*
 * Decides when editing is offered and starts edit or create flows. Once the view exists, the
 * latest metadata and loading state are combined into one boolean. That boolean enables or
 * disables both the floating edit button and the menu's edit entry. The last value is held in a
 * field so a configuration change can re-apply it to the recreated views. Edit and create requests
 * read the page id and permissions at call time, then record an analytics event after asking the
 * view to navigate.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.content.ContentPermission;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewCreationNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuContract;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;

import rx.Observable;

/**
 * Presents the edit launcher for the page viewer
 */
public class EditLauncherPresenter implements ViewCreationNotifier.ViewCreationListener,
        ViewCreationNotifier.ConfigChangeListener {

    public interface EditLauncherView {
        void enableEditFAB(boolean enable);

        void startCreatePage(Long id);

        void startEditPage(boolean useTwd, Long pageId, boolean canEditPermission);
    }

    private final EditLauncherView view;
    private final LoadingStateStore loadingStateStore;
    private final MetadataStore metadataStore;
    private final PageIdProvider pageIdProvider;
    private final ViewPageAnalytics viewPageAnalytics;
    private final ViewPageMenuContract.MenuView menuView;

    /**
     * Holds the most recent enable decision; starts false, so edit stays off until the first
     * combined emission.
     */
    private boolean editIsEnabled = false;

    public EditLauncherPresenter(
            EditLauncherView view,
            LoadingStateStore loadingStateStore,
            MetadataStore metadataStore,
            PageIdProvider pageIdProvider,
            ViewPageAnalytics viewPageAnalytics,
            ViewPageMenuContract.MenuView menuView) {
        this.view = view;
        this.loadingStateStore = loadingStateStore;
        this.metadataStore = metadataStore;
        this.pageIdProvider = pageIdProvider;
        this.viewPageAnalytics = viewPageAnalytics;
        this.menuView = menuView;
    }

    @Override
    public void onViewCreated(boolean savedInstanceState) {
        // The subscription is set up on view creation, so nothing is enabled before a view exists.
        setupFabSubscription();
    }

    @Override
    public void onConfigChange() {
        // Replays the cached decision rather than waiting for the streams, which may not emit
        // again after a configuration change.
        enableEdit(editIsEnabled);
    }

    //region State Management
    public void requestEditPage(boolean useTwd) {
        // Defaults to false, so a page with no permission data opens the editor without
        // restriction editing.
        boolean canEditRestrictions = false;

        ContentPermission permissions = metadataStore.get().getContentPermission();
        if (permissions != null) {
            canEditRestrictions = permissions.canEditRestrictions();
        }

        // Permissions come from the store's current snapshot, not from the stream used for the
        // edit button.
        view.startEditPage(useTwd, pageIdProvider.getPageId(), canEditRestrictions);
        viewPageAnalytics.trackStartEdit();
    }

    public void requestCreatePage() {
        view.startCreatePage(pageIdProvider.getPageId());
        viewPageAnalytics.trackStartCreate();
    }

    private void setupFabSubscription() {
        // Emits only after both stores have emitted at least once. distinctUntilChanged then drops
        // repeats, so the view and menu are touched only when the result flips, e.g. true, true,
        // false gives two updates.
        Observable.combineLatest(
                metadataStore.stream(),
                loadingStateStore.stream(),
                (metadataModel, loadingModel) ->
                        loadingModel.shouldShowEditFAB(metadataModel.getContentPermission()))
                .distinctUntilChanged()
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean enableEdit) {
                        // The field is written before the views are updated, so a configuration
                        // change replays the value just applied.
                        editIsEnabled = enableEdit;
                        enableEdit(enableEdit);
                    }
                });
    }

    /**
     * Keeps the floating button and the menu entry in step; both always get the same flag.
     */
    private void enableEdit(boolean enableEdit) {
        view.enableEditFAB(enableEdit);
        menuView.enableEdit(enableEdit);
    }
    //endregion State Management
}
