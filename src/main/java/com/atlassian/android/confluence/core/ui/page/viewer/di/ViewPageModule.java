/*
 * Builds the page viewer's object graph. Each provide method either returns one of the module's
 * own long-lived objects or builds a new collaborator from the arguments the injector passes in.
 * One ViewDelegate instance stands in for many view-side interfaces and is also passed straight
 * into several presenters, so they all talk to the same delegate; MenuViewDelegate is shared the
 * same way. The page presenter is not known at construction and must be set through initWith
 * before any provider that reads it runs, or those objects get null. Objects that react to view
 * creation, configuration changes or detaching are registered with the notifier passed in right
 * after they are built.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import android.content.Context;
import android.os.storage.StorageManager;

import com.atlassian.android.common.attachments.AttachmentsRoot;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.android.confluence.core.model.provider.user.UserProvider;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageContract;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyStore;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.MentionServiceFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentListPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.MenuViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.ViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.keyboard.KeyboardView;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuContract;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.LikePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.SavePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.EditLauncherPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionRestorer;
import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskPresenter;
import com.atlassian.server.common.SessionCookieStore;

import java.io.File;

import rx.Scheduler;

/**
 * Module providing the dependencies of the page viewer.
 */
@SuppressWarnings("unused")
public class ViewPageModule implements DaggerModule {

    // Shared delegates handed out for the view-facing interfaces below.
    private final ViewDelegate viewDelegate = new ViewDelegate();
    /**
     * Passed to SavePresenter and EditLauncherPresenter and returned by provideMenuViewDelegate,
     * so menu-related callers share this one instance.
     */
    private final MenuViewDelegate menuViewDelegate = new MenuViewDelegate();

    private final File rootFolderForAttachments;
    /**
     * Looked up from the context in the constructor and returned as is by provideStorageManager.
     */
    private StorageManager storageManager;

    /**
     * Null until initWith runs. providePageIdProvider, provideShareHelper,
     * provideViewPageNetworkProvider, provideViewPageAnalytics and provideEditFabPresenter read it
     * when they are called, so none of them may be resolved before initWith.
     */
    private ViewPageContract.IViewPagePresenter viewPagePresenter;

    /**
     * Only the files directory and the StorageManager service are taken from the context; the
     * context itself is not kept.
     */
    public ViewPageModule(Context context) {
        rootFolderForAttachments = context.getFilesDir();
        storageManager = context.getSystemService(StorageManager.class);
    }

    /**
     * Sets the presenter that the provided dependencies are bound to.
     */
    public ViewPageModule initWith(ViewPageContract.IViewPagePresenter viewPagePresenter) {
        // Returning this lets construction and setup be chained, as in new
        // ViewPageModule(context).initWith(presenter).
        this.viewPagePresenter = viewPagePresenter;
        return this;
    }

    /**
     * The qualifier marks this File as the attachments root, which keeps it apart from any other
     * File binding.
     */
    @AttachmentsRoot
    protected File provideRootFolderForAttachments() {
        return rootFolderForAttachments;
    }

    protected StorageManager provideStorageManager() {
        return storageManager;
    }

    /**
     * Returns the same field on every call, while many other methods here construct a new object
     * on each call.
     */
    protected ViewDelegate provideViewDelegate() {
        return viewDelegate;
    }

    protected MenuViewDelegate provideMenuViewDelegate() {
        return menuViewDelegate;
    }

    /**
     * The page presenter itself acts as the PageIdProvider, so page ids are read from whatever
     * initWith set; before that, this returns null.
     */
    protected PageIdProvider providePageIdProvider() {
        return viewPagePresenter;
    }

    /**
     * ViewDelegate also serves as ShareLauncher, NpsLauncher, PageWatchView, NavigationLauncher,
     * WindowProvider, MenuViewCallback and KeyboardView. Each of those bindings returns the same
     * field, so every consumer of these interfaces shares one delegate.
     */
    protected ShareHelper.ShareLauncher provideShareLauncher() {
        return viewDelegate;
    }

    protected NpsLauncher provideNpsPublisher() {
        return viewDelegate;
    }

    protected PageWatchManager.PageWatchView providePageWatchView() {
        return viewDelegate;
    }

    protected PageWatchManager providePageWatchManager(PageWatchManager.PageWatchView pageWatchView, PageIdProvider pageIdProvider,
                                                       MetadataStore metadataStore, ViewPageNetworkProvider networkProvider,
                                                       ViewPageAnalytics viewPageAnalytics, AppPrefs appPrefs) {
        // Built fresh on each call from injected parts only; CommentInputPresenter receives it
        // through provideCommentReplyHelper.
        return new PageWatchManager(pageWatchView, pageIdProvider, metadataStore, networkProvider,
            viewPageAnalytics, appPrefs);
    }

    protected ShareHelper provideShareHelper(Account account, ShareHelper.ShareLauncher shareLauncher,
        ViewPageAnalytics viewPageAnalytics) {
        // Takes the presenter from the field rather than as a parameter, so it depends on initWith
        // having run first.
        return new ShareHelper(viewPagePresenter, account, shareLauncher, viewPageAnalytics);
    }

    protected TaskPresenter provideTaskPresenter(ViewCreationNotifier viewCreationNotifier, ViewPageNetworkProvider networkProvider, ViewPageAnalytics analytics, BodyStore bodyStore) {
        // The view argument is the shared viewDelegate field, not an injected value.
        TaskPresenter taskPresenter = new TaskPresenter(networkProvider, viewDelegate, analytics, bodyStore);
        // Registered for view-creation callbacks before it is returned, so it is listening from
        // the moment it exists. It gets no configuration-change registration, unlike SavePresenter
        // and EditLauncherPresenter.
        viewCreationNotifier.registerViewCreationListener(taskPresenter);
        return taskPresenter;
    }

    protected CommentInputPresenter provideCommentReplyHelper(CommentScrollHelper commentScrollHelper, CommentStore commentStore,
                                                              ViewPageNetworkProvider networkProvider,
                                                              ViewPageAnalytics viewPageAnalytics,
                                                              PageWatchManager watchManager) {
        // viewDelegate fills two of the constructor's slots, so one object covers both view roles
        // the presenter takes.
        return new CommentInputPresenter(commentScrollHelper, commentStore, networkProvider,
            viewDelegate, viewPageAnalytics, watchManager, viewDelegate);
    }

    protected NavigationHelper provideNavigationHelper(Account account, ContentActionProvider contentActionProvider,
                                                       AnchorScrollHelper anchorScrollHelper,
                                                       NavigationHelper.NavigationLauncher launcher, TaskPresenter taskPresenter) {
        // Needing a TaskPresenter means resolving a NavigationHelper also resolves a
        // TaskPresenter, and provideTaskPresenter registers that presenter with a view-creation
        // notifier.
        return new NavigationHelper(account, contentActionProvider, anchorScrollHelper, launcher, taskPresenter);
    }

    protected ViewPageNetworkProvider provideViewPageNetworkProvider(Scheduler scheduler,
                                                                     Scheduler highNetworkScheduler,
                                                                     ContentProvider contentProvider, CommentProvider commentProvider,
                                                                     SpaceProvider spaceProvider, MetadataStore metadataStore) {
        // Reads the presenter field when called, so it needs initWith first. The arguments are
        // reordered to match the constructor, with the presenter and MetadataStore ahead of the
        // schedulers.
        return new ViewPageNetworkProvider(viewPagePresenter, metadataStore, scheduler, highNetworkScheduler,
            contentProvider, commentProvider, spaceProvider);
    }

    protected ViewPageAnalytics provideViewPageAnalytics(ConnieAnalyticsDispatcher dispatcher, MetadataStore metadataStore) {
        // Also reads the presenter field, so analytics built before initWith would hold null.
        return new ViewPageAnalytics(dispatcher, viewPagePresenter, metadataStore);
    }

    protected BodyStore provideBodyStore(Account account, SessionCookieStore sessionCookieStore) {
        return new BodyStore(account, sessionCookieStore);
    }

    protected MetadataStore provideMetadataStore(ProfilePictureProvider profilePictureProvider) {
        return new MetadataStore(profilePictureProvider);
    }

    protected CommentStore provideCommentStore(LoadingStateStore loadingStateStore) {
        return new CommentStore(loadingStateStore);
    }

    protected LoadingStateStore provideLoadingStateStore(ViewCreationNotifier viewCreationNotifier) {
        // LoadingStateStore listens only for configuration changes, TaskPresenter only for view
        // creation, and SavePresenter and EditLauncherPresenter for both.
        final LoadingStateStore loadingStateStore = new LoadingStateStore();
        viewCreationNotifier.registerConfigChangeListener(loadingStateStore);
        return loadingStateStore;
    }

    protected LikePresenter provideLikeHandler(MetadataStore metadataStore, NpsLauncher npsLauncher,
        ViewPageNetworkProvider networkProvider, ViewPageAnalytics viewPageAnalytics) {
        // Unlike SavePresenter, this presenter is not registered with any notifier and gets no
        // menu delegate.
        return new LikePresenter(viewDelegate, metadataStore, networkProvider, viewPageAnalytics, npsLauncher);
    }

    protected SavePresenter provideSaveHandler(ViewCreationNotifier viewCreationNotifier, MetadataStore metadataStore,
        NpsLauncher npsLauncher, ViewPageNetworkProvider networkProvider, ViewPageAnalytics viewPageAnalytics) {
        // Receives both the page delegate and the menu delegate, plus the NPS launcher, which is
        // the same ViewDelegate again.
        final SavePresenter savePresenter = new SavePresenter(viewDelegate, menuViewDelegate, metadataStore, networkProvider,
            viewPageAnalytics, npsLauncher);
        // Registered for view creation and, on the next line, for configuration changes.
        viewCreationNotifier.registerViewCreationListener(savePresenter);
        viewCreationNotifier.registerConfigChangeListener(savePresenter);
        return savePresenter;
    }

    protected MentionServiceFactory provideMentionServiceFactory(UserProvider userProvider) {
        return new MentionServiceFactory(userProvider);
    }

    protected NavigationHelper.NavigationLauncher provideNavigationLauncher() {
        return viewDelegate;
    }

    protected AnchorScrollHelper provideAnchorScrollHelper(ScrollPositionManager scrollPositionManager) {
        return new AnchorScrollHelper(scrollPositionManager);
    }

    protected ScrollPositionRestorer provideScrollPositionRestorer(ViewDetachNotifier viewDestructionNotifier,
                                                                   ScrollPositionManager scrollPositionManager) {
        // Only this restorer is registered with a ViewDetachNotifier in this module; the parameter
        // is named viewDestructionNotifier but its type is ViewDetachNotifier.
        final ScrollPositionRestorer scrollPositionRestorer = new ScrollPositionRestorer(scrollPositionManager);
        viewDestructionNotifier.registerListener(scrollPositionRestorer);
        return scrollPositionRestorer;
    }

    protected ScrollPositionManager provideScrollPositionManager() {
        // Wraps the shared viewDelegate; AnchorScrollHelper and ScrollPositionRestorer both take a
        // ScrollPositionManager as input.
        return new ScrollPositionManager(viewDelegate);
    }

    protected CommentScrollHelper provideCommentScrollHelper(CommentStore commentStore, LoadingStateStore loadingStateStore) {
        // The delegate comes from the field, while the comment and loading stores are injected.
        return new CommentScrollHelper(viewDelegate, commentStore, loadingStateStore);
    }

    protected BodyPresenter provideBodyPresenter(BodyStore bodyStore, LoadingStateStore loadingStateStore) {
        return new BodyPresenter(bodyStore, loadingStateStore);
    }

    protected CommentListPresenter provideCommentListPresenter(CommentStore commentStore) {
        return new CommentListPresenter(commentStore);
    }

    protected WindowProvider provideWindowProvider() {
        return viewDelegate;
    }

    protected ViewCreationNotifier provideViewCreationNotifier() {
        // Returns a new notifier on each call and keeps no reference to it in the module.
        return new ViewCreationNotifier();
    }

    protected ViewDetachNotifier provideViewDestructionNotifier() {
        return new ViewDetachNotifier();
    }

    protected EditLauncherPresenter provideEditFabPresenter(ViewCreationNotifier viewCreationNotifier,
                                                            MetadataStore metadataStore,
                                                            LoadingStateStore loadingStateStore,
                                                            ViewPageAnalytics viewPageAnalytics) {
        // Reads the presenter field, so it needs initWith first, and gets both the page and menu
        // delegates.
        final EditLauncherPresenter fabPresenter = new EditLauncherPresenter(viewDelegate,
            loadingStateStore,
            metadataStore,
            viewPagePresenter,
            viewPageAnalytics,
            menuViewDelegate);

        // Registered for both view creation and configuration changes, matching SavePresenter.
        viewCreationNotifier.registerViewCreationListener(fabPresenter);
        viewCreationNotifier.registerConfigChangeListener(fabPresenter);


        return fabPresenter;
    }

    protected ViewPageMenuContract.MenuViewCallback provideMenuViewCallback() {
        return viewDelegate;
    }

    protected KeyboardView provideKeyboardView() {
        return viewDelegate;
    }
}
