/*
 * Wires the app's object graph with Dagger through nested components. The root component builds
 * long-lived services such as the database client, base HTTP client, schedulers, push registration
 * and analytics, and fills fields of app-level activities, services and presenters. For each
 * AccountModule it can create an account component holding REST-backed providers, the signed-in
 * Account and a second analytics dispatcher. That component in turn creates view-page, tree and
 * edit-page components that read both parents' provider fields directly. Each component sets up
 * its providers in initialize, in dependency order, and mostly caches the first instance; inject
 * methods then copy instances into target objects.
 */
package com.atlassian.android.confluence.core.module;

import android.app.Application;
import android.os.storage.StorageManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModel;
import androidx.work.WorkManager;

import com.atlassian.android.common.attachments.data.AndroidBuildVersionProvider_Factory;
import com.atlassian.android.common.attachments.data.AttachmentLoader;
import com.atlassian.android.common.attachments.data.AttachmentRepository;
import com.atlassian.android.common.attachments.data.DownloadUrlValidator_Factory;
import com.atlassian.android.common.attachments.data.FileToUriMapper;
import com.atlassian.android.common.attachments.data.FileToUriMapper_Factory;
import com.atlassian.android.common.rest.ServerMobileAppInterceptor;
import com.atlassian.android.common.rest.UserAgentInterceptor;
import com.atlassian.android.common.ui.messages.MessageDelegate;
import com.atlassian.android.common.ui.theme.ThemeProvider;
import com.atlassian.android.common.ui.theme.viewmodel.ThemeSettingsViewModel;
import com.atlassian.android.common.ui.theme.viewmodel.ThemeSettingsViewModel_Factory;
import com.atlassian.android.common.ui.theme.viewmodel.ThemeSettingsViewModel_Factory_Impl;
import com.atlassian.android.common.utils.AssistedSavedStateViewModelFactory;
import com.atlassian.android.common.utils.InjectingSavedStateViewModelFactory;
import com.atlassian.android.common.utils.InjectingSavedStateViewModelFactory_Factory;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.ConfluenceApp_MembersInjector;
import com.atlassian.android.confluence.core.account.GdprCleanupWorker;
import com.atlassian.android.confluence.core.account.GdprCleanupWorker_MembersInjector;
import com.atlassian.android.confluence.core.account.UserDataCleaner;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.analytics.EyeballEventLogger;
import com.atlassian.android.confluence.core.analytics.RedirectResponseInterceptor;
import com.atlassian.android.confluence.core.deeplink.DeepLinkDispatchActivity;
import com.atlassian.android.confluence.core.deeplink.DeepLinkDispatchActivity_MembersInjector;
import com.atlassian.android.confluence.core.deeplink.SwitchInstanceHandler;
import com.atlassian.android.confluence.core.deeplink.SwitchInstanceHandler_MembersInjector;
import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider;
import com.atlassian.android.confluence.core.model.provider.comment.CommentConverter;
import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.model.provider.content.metadata.DraftMetadataProvider;
import com.atlassian.android.confluence.core.model.provider.notification.NotificationProvider;
import com.atlassian.android.confluence.core.model.provider.notification.settings.NotificationSettingsProvider;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider;
import com.atlassian.android.confluence.core.model.provider.push.TokenProvider;
import com.atlassian.android.confluence.core.model.provider.search.SearchProvider;
import com.atlassian.android.confluence.core.model.provider.session.SessionProvider;
import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider;
import com.atlassian.android.confluence.core.model.provider.user.UserProvider;
import com.atlassian.android.confluence.core.notification.NotificationActionHandler;
import com.atlassian.android.confluence.core.notification.NotificationActionService;
import com.atlassian.android.confluence.core.notification.NotificationActionService_MembersInjector;
import com.atlassian.android.confluence.core.notification.NotificationChannelHelper;
import com.atlassian.android.confluence.core.notification.NotificationCommentHelper;
import com.atlassian.android.confluence.core.notification.NotificationCommentHelper_MembersInjector;
import com.atlassian.android.confluence.core.notification.NotificationManager;
import com.atlassian.android.confluence.core.notification.UnloadedMessagesHandler;
import com.atlassian.android.confluence.core.notification.UnloadedMessagesHandler_MembersInjector;
import com.atlassian.android.confluence.core.push.PushReceiverService;
import com.atlassian.android.confluence.core.push.PushReceiverService_MembersInjector;
import com.atlassian.android.confluence.core.push.PushRegistrationWorker;
import com.atlassian.android.confluence.core.push.PushRegistrationWorker_MembersInjector;
import com.atlassian.android.confluence.core.push.RegistrationServiceHelper;
import com.atlassian.android.confluence.core.push.loading.PushLoaderWorker;
import com.atlassian.android.confluence.core.push.loading.PushLoaderWorker_MembersInjector;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity_MembersInjector;
import com.atlassian.android.confluence.core.ui.base.BaseMvpFragment_MembersInjector;
import com.atlassian.android.confluence.core.ui.base.BaseMvpFrameLayout_MembersInjector;
import com.atlassian.android.confluence.core.ui.base.BaseMvpLinearLayout_MembersInjector;
import com.atlassian.android.confluence.core.ui.base.BaseMvpPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.HomeActivity;
import com.atlassian.android.confluence.core.ui.home.HomeActivity_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.HomePresenter;
import com.atlassian.android.confluence.core.ui.home.HomePresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListView;
import com.atlassian.android.confluence.core.ui.home.content.notification.view.NotificationGroupElementView;
import com.atlassian.android.confluence.core.ui.home.content.notification.view.NotificationGroupElementView_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.notification.view.NotificationView;
import com.atlassian.android.confluence.core.ui.home.content.notification.view.NotificationView_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.recent.RecentlyViewedFragment;
import com.atlassian.android.confluence.core.ui.home.content.recent.RecentlyViewedPresenter;
import com.atlassian.android.confluence.core.ui.home.content.recent.RecentlyViewedPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.saved.SavedListFragment;
import com.atlassian.android.confluence.core.ui.home.content.saved.SavedListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.saved.SavedListPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeAnalytics;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeContract$TreeToolbarController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeNavigationController;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePageSelectedEventPublisher;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreeView_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule_ProvideLocationTransitionListenerFactory;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule_ProvideTreeAnalyticsFactory;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule_ProvideTreeNavigationControllerFactory;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule_ProvideTreePageSelectedEventPublisherFactory;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule_ProvideTreePresenterFactory;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule_ProvideTreeToolbarControllerFactory;
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostFragment;
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostFragment_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.host.TreeHostPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListView;
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListView_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.space.SpaceListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.space.SpaceListPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.space.SpaceListView;
import com.atlassian.android.confluence.core.ui.home.content.tree.space.SpaceListView_MembersInjector;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.TreeSpinnerView_MembersInjector;
import com.atlassian.android.confluence.core.ui.launcher.LauncherActivity;
import com.atlassian.android.confluence.core.ui.launcher.LauncherPresenter;
import com.atlassian.android.confluence.core.ui.launcher.LauncherPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.location.LocationActivity;
import com.atlassian.android.confluence.core.ui.location.LocationPresenter;
import com.atlassian.android.confluence.core.ui.location.LocationPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper;
import com.atlassian.android.confluence.core.ui.page.editor.BaseEditorFragment_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageStore;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageComponent;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule_ProvideEditPageAnalyticsFactory;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule_ProvideEditPageStoreFactory;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule_ProvideGetEditorSettingsUseCaseFactory;
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditPagePresenter;
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditPagePresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditorFragment;
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditorFragment_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.legacy.PageEditor;
import com.atlassian.android.confluence.core.ui.page.editor.legacy.PageEditor_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.picker.data.EditorTypePreference;
import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorChoicePresenter;
import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorChoicePresenter_Factory;
import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorTypePickerDialog;
import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorTypePickerDialog_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.RestrictionsActivity;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.RestrictionsPresenter;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.RestrictionsPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.view.UserGroupRestrictionView;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.view.UserGroupRestrictionView_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditPagePresenter;
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditPagePresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditorFragment;
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.GetEditorSettingsUseCase;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPagePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPagePresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyAdapter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyItemWebView;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyItemWebView_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyStore;
import com.atlassian.android.confluence.core.ui.page.viewer.body.PageWebViewClient;
import com.atlassian.android.confluence.core.ui.page.viewer.body.PageWebViewClient_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.empty.CommentEmptyAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.empty.CommentEmptyAdapter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.header.CommentHeaderAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.header.CommentHeaderAdapter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputView;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputView_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.MentionServiceFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentItemView;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentItemView_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentListAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentListAdapter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentListPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.loading.CommentLoadingAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.loading.CommentLoadingAdapter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.di.AttachmentsModule_AttachmentLoaderFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.AttachmentsModule_AttachmentRepositoryFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.AttachmentsModule_Companion_AuthoritiesFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewCreationNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewDetachNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideAnchorScrollHelperFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideBodyPresenterFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideBodyStoreFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideCommentListPresenterFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideCommentReplyHelperFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideCommentScrollHelperFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideCommentStoreFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideEditFabPresenterFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideKeyboardViewFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideLikeHandlerFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideLoadingStateStoreFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideMentionServiceFactoryFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideMenuViewCallbackFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideMenuViewDelegateFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideMetadataStoreFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideNavigationHelperFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideNavigationLauncherFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideNpsPublisherFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvidePageIdProviderFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvidePageWatchManagerFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvidePageWatchViewFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideRootFolderForAttachmentsFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideSaveHandlerFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideScrollPositionManagerFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideScrollPositionRestorerFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideShareHelperFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideShareLauncherFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideStorageManagerFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideTaskPresenterFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideViewCreationNotifierFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideViewDelegateFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideViewDestructionNotifierFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideViewPageAnalyticsFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideViewPageNetworkProviderFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule_ProvideWindowProviderFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.di.WindowProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.MenuViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.ViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.keyboard.KeyboardView;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuContract;
import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuView;
import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuView_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ContentFooterView;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ContentFooterView_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ContentHeaderView;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ContentHeaderView_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.LikePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.SavePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ViewPageFooterAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ViewPageFooterAdapter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ViewPageHeaderAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ViewPageHeaderAdapter_MembersInjector;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.EditLauncherPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionRestorer;
import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskPresenter;
import com.atlassian.android.confluence.core.ui.search.SearchActivity;
import com.atlassian.android.confluence.core.ui.search.SearchPresenter;
import com.atlassian.android.confluence.core.ui.search.SearchPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.settings.FeedbackModuleDelegate;
import com.atlassian.android.confluence.core.ui.settings.SettingsActivity;
import com.atlassian.android.confluence.core.ui.settings.SettingsPresenter;
import com.atlassian.android.confluence.core.ui.settings.SettingsPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsActivity;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsPresenter;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsPresenter_MembersInjector;
import com.atlassian.android.confluence.core.ui.settings.theme.ThemeSettingsActivity;
import com.atlassian.android.confluence.core.ui.settings.theme.ThemeSettingsActivity_MembersInjector;
import com.atlassian.android.confluence.core.view.ContentView;
import com.atlassian.android.confluence.core.view.ContentView_MembersInjector;
import com.atlassian.android.confluence.core.view.SearchItemView;
import com.atlassian.android.confluence.core.view.SearchItemView_MembersInjector;
import com.atlassian.android.confluence.core.view.markup.ConfluenceMarkupView;
import com.atlassian.android.confluence.core.view.markup.ConfluenceMarkupView_MembersInjector;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.android.confluence.db.RepositoryFactory;
import com.atlassian.android.confluence.db.room.AppDatabase;
import com.atlassian.android.confluence.db.room.migration.LegacyDbMigration;
import com.atlassian.android.confluence.db.room.migration.LegacyTablesMigrationFactory;
import com.atlassian.android.confluence.db.util.LegacyDbHelper;
import com.atlassian.mobile.confluence.rest.RestClient;
import com.atlassian.mobile.confluence.rest.session.SessionApiInterface;
import com.atlassian.mobile.confluence.rest.session.SessionDataSource;
import com.atlassian.server.analytics.api.AnalyticsTracking;
import com.atlassian.server.analytics.api.AnonymousEventsTracker;
import com.atlassian.server.appconfig.AppConfigProvider;
import com.atlassian.server.auth.login.LastKnownServerInstancesStore;
import com.atlassian.server.common.SessionCookieStore;

import dagger.internal.DoubleCheck;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.io.File;
import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import rx.Scheduler;

/**
 * Warnings are suppressed because the initialize methods cast typed providers to raw Provider, as
 * when the ThemeSettingsViewModel factory goes into the wildcard view-model map and the
 * build-version provider is handed to the attachment loader; without the suppression those casts
 * would warn on every build of the class.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerConfluenceComponent {
  // Each call returns a fresh Builder, so two separate builds produce two independent graphs, each
  // with its own cached database, HTTP client and analytics objects; callers that need one shared
  // graph must keep the first built component.
  public static Builder builder() {
    return new Builder();
  }

  // Collects modules for the root component; only confluenceModule is required, and build fails
  // fast if it was never set.
  public static final class Builder {
    /**
     * Required module that supplies the application, HTTP, analytics, scheduler and notification
     * objects for the root component.
     */
    private ConfluenceModule confluenceModule;

    /**
     * This Builder has no setter for dbModule, so the field stays null until build fills in a
     * default DbModule.
     */
    private DbModule dbModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException when given null, so a missing module
     * is reported here at set time rather than later inside a factory; returning this allows
     * chained calls ending in build.
     */
    public Builder confluenceModule(ConfluenceModule confluenceModule) {
      this.confluenceModule = Preconditions.checkNotNull(confluenceModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming ConfluenceModule when
     * confluenceModule was never supplied, so a component can never exist without it.
     */
    public ConfluenceComponent build() {
      Preconditions.checkBuilderRequirement(confluenceModule, ConfluenceModule.class);
      // Because nothing else ever assigns dbModule, this branch runs on every build and each
      // component gets its own new DbModule.
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      // Construction runs initialize, which only wraps factories in caching providers; no
      // database, HTTP client or other service is created until the first get on its provider,
      // typically during the first inject call.
      return new ConfluenceComponentImpl(confluenceModule, dbModule);
    }
  }

  // Root component: its providers live as long as this instance, and child account components read
  // its fields directly, so its scoped objects are shared by every account component built from
  // it.
  private static final class ConfluenceComponentImpl implements ConfluenceComponent {
    /**
     * Self-reference handed to each AccountComponentImpl so that child can read this component's
     * provider fields and its confluenceModule.
     */
    private final ConfluenceComponentImpl confluenceComponentImpl = this;

    /**
     * Kept as a field because the error processor is fetched by calling the module each time an
     * object is injected, here and in every child component, rather than through a cached
     * provider.
     */
    private final ConfluenceModule confluenceModule;

    /**
     * Cached Room database; built from the application and shared by the repository factory, the
     * last-known-server-instances store and the legacy migration objects.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    /**
     * Application instance from the module; it is the root of most chains, feeding the database,
     * repository factory, anonymous tracking, notification helpers, legacy DB helper and, in
     * LauncherPresenter, the Context field.
     */
    private Provider<ConfluenceApp> getConfluenceAppProvider;

    private Provider<RepositoryFactory> provideRepoFactoryProvider;

    /**
     * Database client built from the repository factory; shared by the account provider, push
     * registration and, in the account component, most content providers, so every user of it sees
     * the same client.
     */
    private Provider<DbClient> provideDbClientProvider;

    /**
     * Shared WorkManager handle; the registration helper, the app and the push receiver service
     * all get this one cached instance.
     */
    private Provider<WorkManager> provideWorkManagerProvider;

    private Provider<ServerMobileAppInterceptor> provideServerMobileAppInterceptorProvider;

    /**
     * User-agent header string from the module, consumed only by the user-agent interceptor below.
     */
    private Provider<String> provideUserAgentHeaderProvider;

    private Provider<UserAgentInterceptor> provideUserAgentInterceptorProvider;

    private Provider<AnonymousEventsTracker> provideAnonymousTrackingProvider;

    /**
     * The only root provider not wrapped in DoubleCheck, so each get calls the module again; the
     * redirect interceptor, the root analytics dispatcher and the attachment loader each receive
     * whatever instance their own first creation obtains.
     */
    private Provider<AnalyticsTracking> provideUserTrackingProvider;

    private Provider<RedirectResponseInterceptor> provideRedirectResponseInterceptorProvider;

    /**
     * Base HTTP client shared across the graph; the account component derives both its
     * authenticated client and its RestClient from this same instance.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Session cookie store shared by the account provider, push registration, the account
     * component's HTTP and REST clients, the view-page body store and ViewPagePresenter.
     */
    private Provider<SessionCookieStore> provideSessionCookieStoreProvider;

    /**
     * AccountProvider, not the Account itself; authenticated presenters receive both this root
     * provider and the account component's Account.
     */
    private Provider<AccountProvider> provideAccountProvider;

    private Provider<AppPrefs> provideAppPrefsProvider;

    private Provider<TokenProvider> provideTokenProvider;

    private Provider<RegistrationProvider> providePushNotificationProvider;

    private Provider<RegistrationServiceHelper> provideRegistrationHelperProvider;

    /**
     * Root analytics dispatcher built from user tracking; activities, layouts and editor fragments
     * get this one, while authenticated presenters get the account component's separate
     * dispatcher.
     */
    private Provider<ConnieAnalyticsDispatcher> provideAnalyticsDispatcherProvider;

    private Provider<ThemeProvider> provideThemeProvider;

    private Provider<MessageDelegate> provideMessageDelegateProvider;

    private Provider<ContentActionProvider> getContentActionProvider;

    /**
     * Three Rx schedulers are kept here; every BaseMvpPresenter subclass in all components
     * receives all three, always from these root instances.
     */
    private Provider<Scheduler> provideIoSchedulerProvider;

    private Provider<Scheduler> provideMainSchedulerProvider;

    private Provider<Scheduler> provideComputationSchedulerProvider;

    /**
     * App configuration provider from the module, used only by LauncherPresenter.
     */
    private Provider<AppConfigProvider> provideAppConfigProvider;

    /**
     * Store built from the app database; LauncherPresenter is its only consumer in this graph.
     */
    private Provider<LastKnownServerInstancesStore> provideLastKnownServerInstancesStoreProvider;

    private Provider<NotificationManagerCompat> provideNotificationManagerCompatProvider;

    private Provider<NotificationChannelHelper> provideNotificationChannelHelperProvider;

    /**
     * Action handler built from the application, account provider, io and main schedulers, the
     * compat notification manager and the channel helper; NotificationActionService receives it.
     */
    private Provider<NotificationActionHandler> provideNotificationActionHandlerProvider;

    private Provider<LegacyTablesMigrationFactory> provideTableMigrationFactoryProvider;

    private Provider<LegacyDbHelper> legacyDbHelperProvider;

    /**
     * Legacy database migration built from the database, the table migration factory and the
     * legacy DB helper; HomePresenter is the only object injected with it.
     */
    private Provider<LegacyDbMigration> provideBriteMigrationProvider;

    private Provider<FeedbackModuleDelegate> provideFeedbackModuleDelegateProvider;

    /**
     * Application from a separate module method; the view-page component uses it to build
     * FileToUriMapper instances, while other code uses getConfluenceAppProvider.
     */
    private Provider<Application> provideAppProvider;

    /**
     * Stores the module for later error-processor calls, then sets up all providers before the
     * component is returned, so any inject call sees fully assigned fields.
     */
    private ConfluenceComponentImpl(ConfluenceModule confluenceModuleParam,
        DbModule dbModuleParam) {
      this.confluenceModule = confluenceModuleParam;

      // Must run in the constructor: every inject and create method reads these provider fields
      // and would hit null providers if they were unset.
      initialize(confluenceModuleParam, dbModuleParam);

    }

    /**
     * Order matters: each factory captures the provider objects passed to it at create time, so a
     * dependency must be assigned before anything that names it; moving a line above its
     * dependency would hand a null provider to that factory.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ConfluenceModule confluenceModuleParam,
        final DbModule dbModuleParam) {
      // Created first because the database, repository factory, anonymous tracking, notification
      // helpers and legacy DB helper all take this provider.
      this.getConfluenceAppProvider = DoubleCheck.provider(ConfluenceModule_GetConfluenceAppFactory.create(confluenceModuleParam));
      // For example, the first provideDbClientProvider.get() calls the repository factory's get,
      // which calls this provider's get, which in turn obtains the application; each result is
      // then cached in its own DoubleCheck.
      this.provideAppDatabaseProvider = DoubleCheck.provider(DbModule_ProvideAppDatabaseFactory.create(dbModuleParam, getConfluenceAppProvider));
      this.provideRepoFactoryProvider = DoubleCheck.provider(DbModule_ProvideRepoFactoryFactory.create(dbModuleParam, getConfluenceAppProvider, provideAppDatabaseProvider));
      // Depends on the repository factory just above, so this line cannot move above it without
      // passing an unset field.
      this.provideDbClientProvider = DoubleCheck.provider(ConfluenceModule_ProvideDbClientFactory.create(confluenceModuleParam, provideRepoFactoryProvider));
      this.provideWorkManagerProvider = DoubleCheck.provider(ConfluenceModule_ProvideWorkManagerFactory.create(confluenceModuleParam));
      this.provideServerMobileAppInterceptorProvider = DoubleCheck.provider(ConfluenceModule_ProvideServerMobileAppInterceptorFactory.create(confluenceModuleParam));
      this.provideUserAgentHeaderProvider = DoubleCheck.provider(ConfluenceModule_ProvideUserAgentHeaderFactory.create(confluenceModuleParam));
      // Takes the header provider from the previous line, so the header string is resolved when
      // the interceptor is first built.
      this.provideUserAgentInterceptorProvider = DoubleCheck.provider(ConfluenceModule_ProvideUserAgentInterceptorFactory.create(confluenceModuleParam, provideUserAgentHeaderProvider));
      this.provideAnonymousTrackingProvider = DoubleCheck.provider(ConfluenceModule_ProvideAnonymousTrackingFactory.create(confluenceModuleParam, getConfluenceAppProvider));
      // Left uncached, so callers of get may receive a new tracker each time depending on the
      // module method; it wraps the cached anonymous tracker from the line above.
      this.provideUserTrackingProvider = ConfluenceModule_ProvideUserTrackingFactory.create(confluenceModuleParam, provideAnonymousTrackingProvider);
      // The redirect interceptor captures one user-tracking instance at its first creation and
      // keeps it for as long as the cached interceptor lives.
      this.provideRedirectResponseInterceptorProvider = DoubleCheck.provider(ConfluenceModule_ProvideRedirectResponseInterceptorFactory.create(confluenceModuleParam, provideUserTrackingProvider));
      // First get on the client also builds the three interceptors, and through the redirect
      // interceptor it pulls user tracking and anonymous tracking, which needs the application.
      this.provideOkHttpClientProvider = DoubleCheck.provider(ConfluenceModule_ProvideOkHttpClientFactory.create(confluenceModuleParam, provideServerMobileAppInterceptorProvider, provideUserAgentInterceptorProvider, provideRedirectResponseInterceptorProvider));
      this.provideSessionCookieStoreProvider = DoubleCheck.provider(ConfluenceModule_ProvideSessionCookieStoreFactory.create(confluenceModuleParam));
      // Needs the database client, the HTTP client and the cookie store, so all three are assigned
      // above this line.
      this.provideAccountProvider = DoubleCheck.provider(ConfluenceModule_ProvideAccountProviderFactory.create(confluenceModuleParam, provideDbClientProvider, provideOkHttpClientProvider, provideSessionCookieStoreProvider));
      this.provideAppPrefsProvider = DoubleCheck.provider(ConfluenceModule_ProvideAppPrefsFactory.create(confluenceModuleParam));
      this.provideTokenProvider = DoubleCheck.provider(ConfluenceModule_ProvideTokenProviderFactory.create(confluenceModuleParam, provideAppPrefsProvider));
      // Push registration depends on six earlier providers, among them the account provider and
      // token provider; its first get can therefore trigger database, HTTP and preference
      // construction.
      this.providePushNotificationProvider = DoubleCheck.provider(ConfluenceModule_ProvidePushNotificationProviderFactory.create(confluenceModuleParam, provideDbClientProvider, provideAccountProvider, provideTokenProvider, provideOkHttpClientProvider, provideAppPrefsProvider, provideSessionCookieStoreProvider));
      // Combines the WorkManager with push registration; the app, LauncherPresenter and
      // PushReceiverService all share this one helper.
      this.provideRegistrationHelperProvider = DoubleCheck.provider(ConfluenceModule_ProvideRegistrationHelperFactory.create(confluenceModuleParam, provideWorkManagerProvider, providePushNotificationProvider));
      // Root analytics dispatcher is built from the uncached user-tracking provider, so it
      // captures one tracking instance at its first creation.
      this.provideAnalyticsDispatcherProvider = DoubleCheck.provider(ConfluenceModule_ProvideAnalyticsDispatcherFactory.create(confluenceModuleParam, provideUserTrackingProvider));
      this.provideThemeProvider = DoubleCheck.provider(ConfluenceModule_ProvideThemeProviderFactory.create(confluenceModuleParam, provideAppPrefsProvider));
      this.provideMessageDelegateProvider = DoubleCheck.provider(ConfluenceModule_ProvideMessageDelegateFactory.create(confluenceModuleParam));
      this.getContentActionProvider = DoubleCheck.provider(ConfluenceModule_GetContentActionProviderFactory.create(confluenceModuleParam));
      this.provideIoSchedulerProvider = DoubleCheck.provider(ConfluenceModule_ProvideIoSchedulerFactory.create(confluenceModuleParam));
      this.provideMainSchedulerProvider = DoubleCheck.provider(ConfluenceModule_ProvideMainSchedulerFactory.create(confluenceModuleParam));
      this.provideComputationSchedulerProvider = DoubleCheck.provider(ConfluenceModule_ProvideComputationSchedulerFactory.create(confluenceModuleParam));
      this.provideAppConfigProvider = DoubleCheck.provider(ConfluenceModule_ProvideAppConfigProviderFactory.create(confluenceModuleParam));
      // Needs the database provider assigned at the top of initialize.
      this.provideLastKnownServerInstancesStoreProvider = DoubleCheck.provider(ConfluenceModule_ProvideLastKnownServerInstancesStoreFactory.create(confluenceModuleParam, provideAppDatabaseProvider));
      this.provideNotificationManagerCompatProvider = DoubleCheck.provider(ConfluenceModule_ProvideNotificationManagerCompatFactory.create(confluenceModuleParam));
      // Channel helper built from the application and app preferences; both the action handler
      // here and the account component's notification manager use this same cached instance.
      this.provideNotificationChannelHelperProvider = DoubleCheck.provider(ConfluenceModule_ProvideNotificationChannelHelperFactory.create(confluenceModuleParam, getConfluenceAppProvider, provideAppPrefsProvider));
      // Depends on six earlier providers including both the io and main schedulers, so it must
      // stay after the scheduler lines.
      this.provideNotificationActionHandlerProvider = DoubleCheck.provider(ConfluenceModule_ProvideNotificationActionHandlerFactory.create(confluenceModuleParam, getConfluenceAppProvider, provideAccountProvider, provideIoSchedulerProvider, provideMainSchedulerProvider, provideNotificationManagerCompatProvider, provideNotificationChannelHelperProvider));
      // The legacy migration chain runs in order: table migration factory from the database,
      // legacy DB helper from the application, then the migration from both plus the database.
      this.provideTableMigrationFactoryProvider = DoubleCheck.provider(DbModule_ProvideTableMigrationFactoryFactory.create(dbModuleParam, provideAppDatabaseProvider));
      this.legacyDbHelperProvider = DoubleCheck.provider(DbModule_LegacyDbHelperFactory.create(dbModuleParam, getConfluenceAppProvider));
      this.provideBriteMigrationProvider = DoubleCheck.provider(DbModule_ProvideBriteMigrationFactory.create(dbModuleParam, provideAppDatabaseProvider, provideTableMigrationFactoryProvider, legacyDbHelperProvider));
      // Feedback delegate from the module, consumed only by SettingsPresenter in the account
      // component.
      this.provideFeedbackModuleDelegateProvider = DoubleCheck.provider(ConfluenceModule_ProvideFeedbackModuleDelegateFactory.create(confluenceModuleParam));
      this.provideAppProvider = DoubleCheck.provider(ConfluenceModule_ProvideAppFactory.create(confluenceModuleParam));
    }

    /**
     * Each public inject delegates to a private helper that sets fields through the matching
     * members injector; calling inject twice on one object simply sets the same cached instances
     * again.
     */
    @Override
    public void inject(ConfluenceApp activity) {
      injectConfluenceApp(activity);
    }

    @Override
    public void inject(LauncherActivity activity) {
      injectLauncherActivity(activity);
    }

    @Override
    public void inject(DeepLinkDispatchActivity activity) {
      injectDeepLinkDispatchActivity(activity);
    }

    @Override
    public void inject(NotificationSettingsActivity activity) {
      injectNotificationSettingsActivity(activity);
    }

    @Override
    public void inject(LauncherPresenter presenter) {
      injectLauncherPresenter(presenter);
    }

    @Override
    public void inject(PushRegistrationWorker injected) {
      injectPushRegistrationWorker(injected);
    }

    @Override
    public void inject(PushReceiverService injected) {
      injectPushReceiverService(injected);
    }

    @Override
    public void inject(SwitchInstanceHandler injected) {
      injectSwitchInstanceHandler(injected);
    }

    @Override
    public void inject(NotificationActionService injected) {
      injectNotificationActionService(injected);
    }

    /**
     * Returns the root dispatcher, the same cached instance that activities receive, as opposed to
     * the account component's getEventLogger.
     */
    @Override
    public ConnieAnalyticsDispatcher anonymousEventLogger() {
      return provideAnalyticsDispatcherProvider.get();
    }

    /**
     * Each call builds a new AccountComponentImpl with its own cached Account, REST client and
     * providers; a null module throws NullPointerException before construction. Callers must keep
     * the returned component to share account-scoped instances.
     */
    @Override
    public AccountComponent create(AccountModule accountModule) {
      Preconditions.checkNotNull(accountModule);
      return new AccountComponentImpl(confluenceComponentImpl, accountModule);
    }

    /**
     * Fields are set one by one; the first get here builds the database client chain, the
     * registration helper chain through push registration, and the analytics and theme providers,
     * so this call can do noticeable startup work.
     */
    private ConfluenceApp injectConfluenceApp(ConfluenceApp instance) {
      ConfluenceApp_MembersInjector.injectDbClient(instance, provideDbClientProvider.get());
      ConfluenceApp_MembersInjector.injectRegistrationServiceHelper(instance, provideRegistrationHelperProvider.get());
      ConfluenceApp_MembersInjector.injectAppPrefs(instance, provideAppPrefsProvider.get());
      ConfluenceApp_MembersInjector.injectSessionCookieStore(instance, provideSessionCookieStoreProvider.get());
      ConfluenceApp_MembersInjector.injectWorkManager(instance, provideWorkManagerProvider.get());
      ConfluenceApp_MembersInjector.injectTracker(instance, provideAnalyticsDispatcherProvider.get());
      ConfluenceApp_MembersInjector.injectThemeProvider(instance, provideThemeProvider.get());
      return instance;
    }

    /**
     * Error processor comes from a direct module call on every injection, while the dispatcher and
     * message delegate are the cached root instances shared with other activities.
     */
    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
      BaseMvpActivity_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceModule));
      BaseMvpActivity_MembersInjector.injectConnieAnalyticsDispatcher(instance, provideAnalyticsDispatcherProvider.get());
      BaseMvpActivity_MembersInjector.injectMessageDelegate(instance, provideMessageDelegateProvider.get());
      return instance;
    }

    /**
     * Only the content action provider is set; the same cached instance goes to
     * SwitchInstanceHandler.
     */
    private DeepLinkDispatchActivity injectDeepLinkDispatchActivity(DeepLinkDispatchActivity instance) {
      DeepLinkDispatchActivity_MembersInjector.injectContentActionProvider(instance, getContentActionProvider.get());
      return instance;
    }

    /**
     * Sets the same three base-activity fields as LauncherActivity from the same sources.
     */
    private NotificationSettingsActivity injectNotificationSettingsActivity(NotificationSettingsActivity instance) {
      BaseMvpActivity_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceModule));
      BaseMvpActivity_MembersInjector.injectConnieAnalyticsDispatcher(instance, provideAnalyticsDispatcherProvider.get());
      BaseMvpActivity_MembersInjector.injectMessageDelegate(instance, provideMessageDelegateProvider.get());
      return instance;
    }

    /**
     * Schedulers are set first through the base presenter injector, then launcher-specific fields;
     * the Context field receives the cached application from getConfluenceAppProvider.
     */
    private LauncherPresenter injectLauncherPresenter(LauncherPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, provideComputationSchedulerProvider.get());
      LauncherPresenter_MembersInjector.injectAccountProvider(instance, provideAccountProvider.get());
      LauncherPresenter_MembersInjector.injectAppConfigProvider(instance, provideAppConfigProvider.get());
      LauncherPresenter_MembersInjector.injectContext(instance, getConfluenceAppProvider.get());
      LauncherPresenter_MembersInjector.injectAnonymousAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      LauncherPresenter_MembersInjector.injectRegistrationServiceHelper(instance, provideRegistrationHelperProvider.get());
      LauncherPresenter_MembersInjector.injectLastKnownServerInstancesStore(instance, provideLastKnownServerInstancesStoreProvider.get());
      return instance;
    }

    /**
     * Receives the cached push registration provider, the same instance PushReceiverService and
     * SettingsPresenter get from this root.
     */
    private PushRegistrationWorker injectPushRegistrationWorker(PushRegistrationWorker instance) {
      PushRegistrationWorker_MembersInjector.injectRegistrationProvider(instance, providePushNotificationProvider.get());
      return instance;
    }

    /**
     * Shares the cached push provider, WorkManager and registration helper with the app, so state
     * held in those objects is visible across these callers.
     */
    private PushReceiverService injectPushReceiverService(PushReceiverService instance) {
      PushReceiverService_MembersInjector.injectRegistrationProvider(instance, providePushNotificationProvider.get());
      PushReceiverService_MembersInjector.injectWorkManager(instance, provideWorkManagerProvider.get());
      PushReceiverService_MembersInjector.injectRegistrationServiceHelper(instance, provideRegistrationHelperProvider.get());
      return instance;
    }

    /**
     * Gets the cached content action provider, shared with DeepLinkDispatchActivity and the
     * view-page navigation helper.
     */
    private SwitchInstanceHandler injectSwitchInstanceHandler(SwitchInstanceHandler instance) {
      SwitchInstanceHandler_MembersInjector.injectContentActionProvider(instance, getContentActionProvider.get());
      return instance;
    }

    /**
     * Asking for the handler here builds it on first use, pulling the account provider, both
     * schedulers, the compat notification manager and the channel helper.
     */
    private NotificationActionService injectNotificationActionService(NotificationActionService instance) {
      NotificationActionService_MembersInjector.injectNotificationActonHandler(instance, provideNotificationActionHandlerProvider.get());
      return instance;
    }
  }

  // Account-scoped component: everything cached here lives as long as this instance, while shared
  // services come from the root's fields read through confluenceComponentImpl.
  private static final class AccountComponentImpl implements AccountComponent {
    /**
     * Self-reference passed to each view-page, tree and edit-page component so they can read this
     * component's provider fields.
     */
    private final AccountComponentImpl accountComponentImpl = this;

    /**
     * Parent root component whose provider fields are read directly during initialize and
     * injection.
     */
    private final ConfluenceComponentImpl confluenceComponentImpl;

    /**
     * Uncached factory that builds ThemeSettingsViewModel instances from the root theme provider.
     */
    private ThemeSettingsViewModel_Factory themeSettingsViewModelProvider;

    /**
     * Wraps the view-model factory so the saved-state machinery can supply assisted arguments at
     * creation time.
     */
    private Provider<ThemeSettingsViewModel.Factory> factoryProvider;

    /**
     * Map from view-model class to its assisted factory; it holds a single entry, for
     * ThemeSettingsViewModel.
     */
    private Provider<Map<Class<? extends ViewModel>, AssistedSavedStateViewModelFactory<? extends ViewModel>>> mapOfClassOfAndAssistedSavedStateViewModelFactoryOfProvider;

    /**
     * Built with SingleCheck, which caches the first result but, unlike DoubleCheck, does not
     * lock, so concurrent first calls could each build an instance.
     */
    private Provider<InjectingSavedStateViewModelFactory> injectingSavedStateViewModelFactoryProvider;

    /**
     * Authenticated HTTP client derived from the root base client and the session cookie store;
     * used by the account analytics dispatcher and the attachment loader.
     */
    private Provider<OkHttpClient> authenticatedHttpClientProvider;

    /**
     * Account-level analytics dispatcher, distinct from the root one; authenticated presenters,
     * ThemeSettingsActivity, the view-page analytics and the edit-page analytics use this
     * instance.
     */
    private Provider<ConnieAnalyticsDispatcher> provideAnalyticsDispatcherProvider;

    /**
     * The Account this component serves, taken from the module alone.
     */
    private Provider<Account> provideAccountProvider;

    private Provider<EyeballEventLogger> provideEyeballEventLoggerProvider;

    private Provider<RestClient> provideRestClientProvider;

    private Provider<ContentProvider> provideContentProvider;

    private Provider<DraftDeletionHelper> provideDraftDeletionHelperProvider;

    private Provider<NotificationProvider> provideNotificationProvider;

    private Provider<SearchProvider> provideSearchProvider;

    private Provider<SessionApiInterface> provideSessionApiServiceProvider;

    private Provider<SessionDataSource> provideSessionDataSourceProvider;

    private Provider<SessionProvider> provideSessionProvider;

    private Provider<NotificationSettingsProvider> provideNotificationSettingsProvider;

    private Provider<TreeProvider> provideTreeProvider;

    private Provider<ProfilePictureProvider> provideProfilePictureProvider;

    private Provider<UserProvider> provideUserProvider;

    private Provider<CommentConverter> provideCommentConverterProvider;

    private Provider<CommentProvider> provideCommentProvider;

    private Provider<NotificationManager> provideNotificationManagerProvider;

    /**
     * Cleaner built from the application and the root database client; handed to
     * GdprCleanupWorker.
     */
    private Provider<UserDataCleaner> provideGdprCleanerProvider;

    private Provider<SpaceProvider> provideSpaceProvider;

    private Provider<ViewPageRequestFactory> provideViewPageRequestFactoryProvider;

    private Provider<DraftMetadataProvider> provideDraftMetadataProvider;

    private Provider<EditPageRequestFactory> provideEditRequestFactoryProvider;

    /**
     * Stores the parent before initialize runs, because initialize reads its provider fields.
     */
    private AccountComponentImpl(ConfluenceComponentImpl confluenceComponentImpl,
        AccountModule accountModuleParam) {
      this.confluenceComponentImpl = confluenceComponentImpl;

      initialize(accountModuleParam);

    }

    /**
     * Dependency order again matters: the view-model map must follow its factory, and each
     * REST-based provider must follow provideRestClientProvider because the factories capture
     * provider references at creation.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AccountModule accountModuleParam) {
      // Uses the root's cached theme provider, so view models created here read the same theme
      // state as the rest of the app.
      this.themeSettingsViewModelProvider = ThemeSettingsViewModel_Factory.create(this.confluenceComponentImpl.provideThemeProvider);
      this.factoryProvider = ThemeSettingsViewModel_Factory_Impl.create(themeSettingsViewModelProvider);
      // MapFactory holds providers rather than instances, so nothing is built until a lookup asks
      // for the ThemeSettingsViewModel factory; builder(1) sizes the map for exactly this one
      // entry, and the raw Provider cast lets the typed provider fit the wildcard value type.
      this.mapOfClassOfAndAssistedSavedStateViewModelFactoryOfProvider = MapFactory.<Class<? extends ViewModel>, AssistedSavedStateViewModelFactory<? extends ViewModel>>builder(1).put(ThemeSettingsViewModel.class, (Provider) factoryProvider).build();
      this.injectingSavedStateViewModelFactoryProvider = SingleCheck.provider(InjectingSavedStateViewModelFactory_Factory.create(mapOfClassOfAndAssistedSavedStateViewModelFactoryOfProvider));
      // Depends on the root base client and cookie store, so its first get also builds that client
      // and its interceptors if not yet cached.
      this.authenticatedHttpClientProvider = DoubleCheck.provider(AccountModule_AuthenticatedHttpClientFactory.create(accountModuleParam, this.confluenceComponentImpl.provideOkHttpClientProvider, confluenceComponentImpl.provideSessionCookieStoreProvider));
      // Account analytics dispatcher combines the application, the authenticated client from the
      // previous line and root anonymous tracking.
      this.provideAnalyticsDispatcherProvider = DoubleCheck.provider(AccountModule_ProvideAnalyticsDispatcherFactory.create(accountModuleParam, this.confluenceComponentImpl.getConfluenceAppProvider, authenticatedHttpClientProvider, confluenceComponentImpl.provideAnonymousTrackingProvider));
      // Only the module is passed, so which Account this component serves is decided by the
      // AccountModule given to create.
      this.provideAccountProvider = DoubleCheck.provider(AccountModule_ProvideAccountFactory.create(accountModuleParam));
      this.provideEyeballEventLoggerProvider = DoubleCheck.provider(AccountModule_ProvideEyeballEventLoggerFactory.create(accountModuleParam, provideAnalyticsDispatcherProvider));
      // Built from the root base client and cookie store directly, not from
      // authenticatedHttpClientProvider.
      this.provideRestClientProvider = DoubleCheck.provider(AccountModule_ProvideRestClientFactory.create(accountModuleParam, this.confluenceComponentImpl.provideOkHttpClientProvider, this.confluenceComponentImpl.provideSessionCookieStoreProvider));
      // Content provider combines the REST client with the root database client; the draft
      // deletion helper, view-page request factory and many presenters use this one instance.
      this.provideContentProvider = DoubleCheck.provider(AccountModule_ProvideContentProviderFactory.create(accountModuleParam, provideRestClientProvider, this.confluenceComponentImpl.provideDbClientProvider));
      // Needs the content provider from the previous line plus the root io scheduler and the
      // account dispatcher.
      this.provideDraftDeletionHelperProvider = DoubleCheck.provider(AccountModule_ProvideDraftDeletionHelperFactory.create(accountModuleParam, provideContentProvider, this.confluenceComponentImpl.provideIoSchedulerProvider, provideAnalyticsDispatcherProvider));
      this.provideNotificationProvider = DoubleCheck.provider(AccountModule_ProvideNotificationProviderFactory.create(accountModuleParam, provideRestClientProvider, this.confluenceComponentImpl.provideDbClientProvider));
      this.provideSearchProvider = DoubleCheck.provider(AccountModule_ProvideSearchProviderFactory.create(accountModuleParam, provideRestClientProvider));
      // Session chain runs REST client, then session API service, then data source, then session
      // provider; the first provideSessionProvider.get() in SettingsPresenter builds all four in
      // reverse order.
      this.provideSessionApiServiceProvider = DoubleCheck.provider(AccountModule_ProvideSessionApiServiceFactory.create(accountModuleParam, provideRestClientProvider));
      this.provideSessionDataSourceProvider = DoubleCheck.provider(AccountModule_ProvideSessionDataSourceFactory.create(accountModuleParam, provideSessionApiServiceProvider));
      this.provideSessionProvider = DoubleCheck.provider(AccountModule_ProvideSessionProviderFactory.create(accountModuleParam, provideSessionDataSourceProvider));
      // Notification settings provider also reads root app preferences in addition to REST and the
      // database client.
      this.provideNotificationSettingsProvider = DoubleCheck.provider(AccountModule_ProvideNotificationSettingsProviderFactory.create(accountModuleParam, provideRestClientProvider, this.confluenceComponentImpl.provideDbClientProvider, this.confluenceComponentImpl.provideAppPrefsProvider));
      this.provideTreeProvider = DoubleCheck.provider(AccountModule_ProvideTreeProviderFactory.create(accountModuleParam, provideRestClientProvider, this.confluenceComponentImpl.provideDbClientProvider));
      // Built from the module alone; many view classes and the notification manager share this
      // cached instance.
      this.provideProfilePictureProvider = DoubleCheck.provider(AccountModule_ProvideProfilePictureProviderFactory.create(accountModuleParam));
      // User provider uses the REST client and the root io scheduler; the comment converter and
      // the mention service factory depend on it.
      this.provideUserProvider = DoubleCheck.provider(AccountModule_ProvideUserProviderFactory.create(accountModuleParam, provideRestClientProvider, this.confluenceComponentImpl.provideIoSchedulerProvider));
      this.provideCommentConverterProvider = DoubleCheck.provider(AccountModule_ProvideCommentConverterFactory.create(accountModuleParam, provideUserProvider));
      // First get builds the converter, which builds the user provider, which needs the REST
      // client; the comment provider also captures the Account, so its instance is tied to this
      // account component.
      this.provideCommentProvider = DoubleCheck.provider(AccountModule_ProvideCommentProviderFactory.create(accountModuleParam, provideRestClientProvider, this.confluenceComponentImpl.provideDbClientProvider, provideCommentConverterProvider, provideAccountProvider));
      // Notification manager uses the application, the root main scheduler, the profile picture
      // provider, app preferences and the shared channel helper.
      this.provideNotificationManagerProvider = DoubleCheck.provider(AccountModule_ProvideNotificationManagerFactory.create(accountModuleParam, this.confluenceComponentImpl.getConfluenceAppProvider, this.confluenceComponentImpl.provideMainSchedulerProvider, provideProfilePictureProvider, this.confluenceComponentImpl.provideAppPrefsProvider, this.confluenceComponentImpl.provideNotificationChannelHelperProvider));
      this.provideGdprCleanerProvider = DoubleCheck.provider(AccountModule_ProvideGdprCleanerFactory.create(accountModuleParam, this.confluenceComponentImpl.getConfluenceAppProvider, this.confluenceComponentImpl.provideDbClientProvider));
      this.provideSpaceProvider = DoubleCheck.provider(AccountModule_ProvideSpaceProviderFactory.create(accountModuleParam, provideRestClientProvider));
      // View-page request factory combines the content and space providers; ViewPagePresenter
      // receives it.
      this.provideViewPageRequestFactoryProvider = DoubleCheck.provider(AccountModule_ProvideViewPageRequestFactoryFactory.create(accountModuleParam, provideContentProvider, provideSpaceProvider));
      this.provideDraftMetadataProvider = DoubleCheck.provider(AccountModule_ProvideDraftMetadataProviderFactory.create(accountModuleParam, provideRestClientProvider, this.confluenceComponentImpl.provideDbClientProvider));
      // Edit request factory is built from the draft metadata provider assigned on the line above,
      // so the two lines must keep this order.
      this.provideEditRequestFactoryProvider = DoubleCheck.provider(AccountModule_ProvideEditRequestFactoryFactory.create(accountModuleParam, provideDraftMetadataProvider));
    }

    /**
     * Public inject methods each delegate to a private helper, mixing this component's cached
     * objects with root ones.
     */
    @Override
    public void inject(HomeActivity activity) {
      injectHomeActivity(activity);
    }

    @Override
    public void inject(RestrictionsActivity activity) {
      injectRestrictionsActivity(activity);
    }

    @Override
    public void inject(SearchActivity activity) {
      injectSearchActivity(activity);
    }

    @Override
    public void inject(LocationActivity activity) {
      injectLocationActivity(activity);
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    @Override
    public void inject(ThemeSettingsActivity activity) {
      injectThemeSettingsActivity(activity);
    }

    @Override
    public void inject(RecentlyViewedFragment fragment) {
      injectRecentlyViewedFragment(fragment);
    }

    @Override
    public void inject(SavedListFragment fragment) {
      injectSavedListFragment(fragment);
    }

    @Override
    public void inject(HomePresenter presenter) {
      injectHomePresenter(presenter);
    }

    @Override
    public void inject(SavedListPresenter presenter) {
      injectSavedListPresenter(presenter);
    }

    @Override
    public void inject(RecentlyViewedPresenter presenter) {
      injectRecentlyViewedPresenter(presenter);
    }

    @Override
    public void inject(NotificationListPresenter presenter) {
      injectNotificationListPresenter(presenter);
    }

    @Override
    public void inject(SearchPresenter presenter) {
      injectSearchPresenter(presenter);
    }

    @Override
    public void inject(SettingsPresenter presenter) {
      injectSettingsPresenter(presenter);
    }

    @Override
    public void inject(NotificationSettingsPresenter presenter) {
      injectNotificationSettingsPresenter(presenter);
    }

    @Override
    public void inject(RestrictionsPresenter presenter) {
      injectRestrictionsPresenter(presenter);
    }

    @Override
    public void inject(TreePresenter presenter) {
      injectTreePresenter(presenter);
    }

    @Override
    public void inject(SpaceListPresenter presenter) {
      injectSpaceListPresenter(presenter);
    }

    @Override
    public void inject(PageListPresenter presenter) {
      injectPageListPresenter(presenter);
    }

    @Override
    public void inject(ContentView injected) {
      injectContentView(injected);
    }

    @Override
    public void inject(ConfluenceMarkupView injected) {
      injectConfluenceMarkupView(injected);
    }

    @Override
    public void inject(NotificationView injected) {
      injectNotificationView(injected);
    }

    @Override
    public void inject(SearchItemView injected) {
      injectSearchItemView(injected);
    }

    @Override
    public void inject(UserGroupRestrictionView injected) {
      injectUserGroupRestrictionView(injected);
    }

    @Override
    public void inject(NotificationListView injected) {
      injectNotificationListView(injected);
    }

    @Override
    public void inject(NotificationGroupElementView injected) {
      injectNotificationGroupElementView(injected);
    }

    @Override
    public void inject(PageEditor injected) {
      injectPageEditor(injected);
    }

    @Override
    public void inject(NotificationCommentHelper injected) {
      injectNotificationCommentHelper(injected);
    }

    @Override
    public void inject(PushLoaderWorker injected) {
      injectPushLoaderWorker(injected);
    }

    @Override
    public void inject(GdprCleanupWorker injected) {
      injectGdprCleanupWorker(injected);
    }

    @Override
    public void inject(UnloadedMessagesHandler injected) {
      injectUnloadedMessagesHandler(injected);
    }

    /**
     * Returns the cached Account, the same instance presenters and views in this component and its
     * children receive.
     */
    @Override
    public Account account() {
      return provideAccountProvider.get();
    }

    @Override
    public ProfilePictureProvider profilePictureProvider() {
      return provideProfilePictureProvider.get();
    }

    /**
     * Returns the account dispatcher, a different object from the root's anonymousEventLogger.
     */
    @Override
    public ConnieAnalyticsDispatcher getEventLogger() {
      return provideAnalyticsDispatcherProvider.get();
    }

    /**
     * Each call builds a new ViewPageComponentImpl, so stores and presenters cached there belong
     * to that page; a null module throws NullPointerException.
     */
    @Override
    public ViewPageComponent create(ViewPageModule viewPageModule) {
      Preconditions.checkNotNull(viewPageModule);
      return new ViewPageComponentImpl(confluenceComponentImpl, accountComponentImpl, viewPageModule);
    }

    /**
     * Each call builds a new TreeComponentImpl whose navigation controller and publisher are
     * shared only by objects injected through it.
     */
    @Override
    public TreeComponent create(TreeModule treeModule) {
      Preconditions.checkNotNull(treeModule);
      return new TreeComponentImpl(confluenceComponentImpl, accountComponentImpl, treeModule);
    }

    /**
     * Each call builds a new EditPageComponentImpl, giving one edit-page store and analytics per
     * component.
     */
    @Override
    public EditPageComponent create(EditPageModule editPageModule) {
      Preconditions.checkNotNull(editPageModule);
      return new EditPageComponentImpl(confluenceComponentImpl, accountComponentImpl, editPageModule);
    }

    /**
     * Sets the three base-activity fields from root sources, then app preferences; no
     * account-level object is injected here.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      BaseMvpActivity_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpActivity_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseMvpActivity_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      HomeActivity_MembersInjector.injectAppPrefs(instance, confluenceComponentImpl.provideAppPrefsProvider.get());
      return instance;
    }

    private RestrictionsActivity injectRestrictionsActivity(RestrictionsActivity instance) {
      BaseMvpActivity_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpActivity_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseMvpActivity_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      return instance;
    }

    private SearchActivity injectSearchActivity(SearchActivity instance) {
      BaseMvpActivity_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpActivity_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseMvpActivity_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      return instance;
    }

    private LocationActivity injectLocationActivity(LocationActivity instance) {
      BaseMvpActivity_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpActivity_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseMvpActivity_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      return instance;
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      BaseMvpActivity_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpActivity_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseMvpActivity_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      return instance;
    }

    /**
     * Receives the SingleCheck view-model factory and, unlike other activities, the account
     * analytics dispatcher.
     */
    private ThemeSettingsActivity injectThemeSettingsActivity(ThemeSettingsActivity instance) {
      ThemeSettingsActivity_MembersInjector.injectViewModelFactory(instance, injectingSavedStateViewModelFactoryProvider.get());
      ThemeSettingsActivity_MembersInjector.injectAnalyticsDispatcher(instance, provideAnalyticsDispatcherProvider.get());
      return instance;
    }

    /**
     * Fragments here get only the error processor, obtained by a direct module call on each
     * injection.
     */
    private RecentlyViewedFragment injectRecentlyViewedFragment(RecentlyViewedFragment instance) {
      BaseMvpFragment_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      return instance;
    }

    private SavedListFragment injectSavedListFragment(SavedListFragment instance) {
      BaseMvpFragment_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      return instance;
    }

    /**
     * Authenticated presenters get schedulers, then account analytics, the root AccountProvider,
     * the Account and the eyeball logger, in that order; HomePresenter also gets the content
     * provider, draft deletion helper and root legacy migration.
     */
    private HomePresenter injectHomePresenter(HomePresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      HomePresenter_MembersInjector.injectContentProvider(instance, provideContentProvider.get());
      HomePresenter_MembersInjector.injectDraftDeletionHelper(instance, provideDraftDeletionHelperProvider.get());
      HomePresenter_MembersInjector.injectLegacyDbMigration(instance, confluenceComponentImpl.provideBriteMigrationProvider.get());
      return instance;
    }

    /**
     * Same base presenter fields as HomePresenter, plus the shared content provider.
     */
    private SavedListPresenter injectSavedListPresenter(SavedListPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      SavedListPresenter_MembersInjector.injectContentProvider(instance, provideContentProvider.get());
      return instance;
    }

    /**
     * Same base fields; the content provider is the one cached account instance, so it is shared
     * with Home and SavedList presenters.
     */
    private RecentlyViewedPresenter injectRecentlyViewedPresenter(RecentlyViewedPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      RecentlyViewedPresenter_MembersInjector.injectContentProvider(instance, provideContentProvider.get());
      return instance;
    }

    /**
     * Base fields plus the cached notification provider, also used by PushLoaderWorker.
     */
    private NotificationListPresenter injectNotificationListPresenter(NotificationListPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      NotificationListPresenter_MembersInjector.injectNotificationProvider(instance, provideNotificationProvider.get());
      return instance;
    }

    /**
     * Base fields plus the cached search provider, built from the REST client on first use.
     */
    private SearchPresenter injectSearchPresenter(SearchPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      SearchPresenter_MembersInjector.injectProvider(instance, provideSearchProvider.get());
      return instance;
    }

    /**
     * Mixes root objects (push registration, feedback delegate) with the account session provider;
     * the first session get builds its whole REST chain.
     */
    private SettingsPresenter injectSettingsPresenter(SettingsPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      SettingsPresenter_MembersInjector.injectRegistrationProvider(instance, confluenceComponentImpl.providePushNotificationProvider.get());
      SettingsPresenter_MembersInjector.injectFeedbackModuleDelegate(instance, confluenceComponentImpl.provideFeedbackModuleDelegateProvider.get());
      SettingsPresenter_MembersInjector.injectSessionProvider(instance, provideSessionProvider.get());
      return instance;
    }

    /**
     * Base fields plus the notification settings provider, which reads REST, database client and
     * app preferences.
     */
    private NotificationSettingsPresenter injectNotificationSettingsPresenter(NotificationSettingsPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      NotificationSettingsPresenter_MembersInjector.injectNotificationSettingsProvider(instance, provideNotificationSettingsProvider.get());
      return instance;
    }

    /**
     * Base fields plus the shared content provider.
     */
    private RestrictionsPresenter injectRestrictionsPresenter(RestrictionsPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      RestrictionsPresenter_MembersInjector.injectContentProvider(instance, provideContentProvider.get());
      return instance;
    }

    /**
     * Base fields plus the cached tree provider, shared with SpaceList and PageList presenters in
     * this account.
     */
    private TreePresenter injectTreePresenter(TreePresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      TreePresenter_MembersInjector.injectTreeProvider(instance, provideTreeProvider.get());
      return instance;
    }

    /**
     * Base fields plus the same cached tree provider instance TreePresenter receives.
     */
    private SpaceListPresenter injectSpaceListPresenter(SpaceListPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      SpaceListPresenter_MembersInjector.injectTreeProvider(instance, provideTreeProvider.get());
      return instance;
    }

    /**
     * Base fields plus the same cached tree provider.
     */
    private PageListPresenter injectPageListPresenter(PageListPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, provideEyeballEventLoggerProvider.get());
      PageListPresenter_MembersInjector.injectTreeProvider(instance, provideTreeProvider.get());
      return instance;
    }

    /**
     * Views in this component receive only the cached profile picture provider, one instance per
     * account component.
     */
    private ContentView injectContentView(ContentView instance) {
      ContentView_MembersInjector.injectProfilePictureProvider(instance, provideProfilePictureProvider.get());
      return instance;
    }

    /**
     * Receives the cached Account, so rendering here is tied to this component's account.
     */
    private ConfluenceMarkupView injectConfluenceMarkupView(ConfluenceMarkupView instance) {
      ConfluenceMarkupView_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      return instance;
    }

    private NotificationView injectNotificationView(NotificationView instance) {
      NotificationView_MembersInjector.injectProfilePictureProvider(instance, provideProfilePictureProvider.get());
      return instance;
    }

    private SearchItemView injectSearchItemView(SearchItemView instance) {
      SearchItemView_MembersInjector.injectProfilePictureProvider(instance, provideProfilePictureProvider.get());
      return instance;
    }

    private UserGroupRestrictionView injectUserGroupRestrictionView(UserGroupRestrictionView instance) {
      UserGroupRestrictionView_MembersInjector.injectProfilePictureProvider(instance, provideProfilePictureProvider.get());
      return instance;
    }

    /**
     * Layout base fields: error processor by direct module call, root message delegate and root
     * analytics dispatcher.
     */
    private NotificationListView injectNotificationListView(NotificationListView instance) {
      BaseMvpLinearLayout_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpLinearLayout_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      BaseMvpLinearLayout_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      return instance;
    }

    private NotificationGroupElementView injectNotificationGroupElementView(
        NotificationGroupElementView instance) {
      NotificationGroupElementView_MembersInjector.injectProfilePictureProvider(instance, provideProfilePictureProvider.get());
      return instance;
    }

    /**
     * Editor receives only the cached Account.
     */
    private PageEditor injectPageEditor(PageEditor instance) {
      PageEditor_MembersInjector.injectAccount(instance, provideAccountProvider.get());
      return instance;
    }

    /**
     * Receives both content and comment providers; the comment provider's first get builds its
     * converter and user provider chain.
     */
    private NotificationCommentHelper injectNotificationCommentHelper(
        NotificationCommentHelper instance) {
      NotificationCommentHelper_MembersInjector.injectContentProvider(instance, provideContentProvider.get());
      NotificationCommentHelper_MembersInjector.injectCommentProvider(instance, provideCommentProvider.get());
      return instance;
    }

    /**
     * Worker gets the notification provider, the notification manager and root app preferences;
     * the manager's first get pulls the root channel helper and main scheduler.
     */
    private PushLoaderWorker injectPushLoaderWorker(PushLoaderWorker instance) {
      PushLoaderWorker_MembersInjector.injectProvider(instance, provideNotificationProvider.get());
      PushLoaderWorker_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
      PushLoaderWorker_MembersInjector.injectAppPrefs(instance, confluenceComponentImpl.provideAppPrefsProvider.get());
      return instance;
    }

    /**
     * Worker gets the cleaner built from the application and the root database client.
     */
    private GdprCleanupWorker injectGdprCleanupWorker(GdprCleanupWorker instance) {
      GdprCleanupWorker_MembersInjector.injectUserDataCleaner(instance, provideGdprCleanerProvider.get());
      return instance;
    }

    /**
     * Only root app preferences are injected.
     */
    private UnloadedMessagesHandler injectUnloadedMessagesHandler(UnloadedMessagesHandler instance) {
      UnloadedMessagesHandler_MembersInjector.injectAppPrefs(instance, confluenceComponentImpl.provideAppPrefsProvider.get());
      return instance;
    }
  }

  // Per-page component: each object it caches, such as the loading, metadata, body and comment
  // stores, is shared by every view and presenter injected through this instance and by nothing
  // outside it.
  private static final class ViewPageComponentImpl implements ViewPageComponent {
    private final ViewPageComponentImpl viewPageComponentImpl = this;

    /**
     * Root component; supplies schedulers, cookie store, theme, app preferences and content action
     * provider.
     */
    private final ConfluenceComponentImpl confluenceComponentImpl;

    /**
     * Parent account component; supplies Account, REST-backed providers, analytics and the
     * authenticated client.
     */
    private final AccountComponentImpl accountComponentImpl;

    private Provider<AttachmentLoader> attachmentLoaderProvider;

    /**
     * Left uncached, so the attachment loader and the attachment repository each receive their own
     * FileToUriMapper instance.
     */
    private Provider<FileToUriMapper> fileToUriMapperProvider;

    private Provider<AttachmentRepository> attachmentRepositoryProvider;

    /**
     * Loading state store shared by the presenter, footer adapter, body web view, web view client
     * and several helpers.
     */
    private Provider<LoadingStateStore> provideLoadingStateStoreProvider;

    private Provider<ViewCreationNotifier> provideViewCreationNotifierProvider;

    private Provider<MetadataStore> provideMetadataStoreProvider;

    private Provider<BodyStore> provideBodyStoreProvider;

    private Provider<CommentStore> provideCommentStoreProvider;

    private Provider<CommentScrollHelper> provideCommentScrollHelperProvider;

    private Provider<ViewDetachNotifier> provideViewDestructionNotifierProvider;

    private Provider<StorageManager> provideStorageManagerProvider;

    /**
     * Root folder for attachments, from the module alone; the attachment repository is its only
     * consumer.
     */
    private Provider<File> provideRootFolderForAttachmentsProvider;

    private Provider<ScrollPositionManager> provideScrollPositionManagerProvider;

    private Provider<ScrollPositionRestorer> provideScrollPositionRestorerProvider;

    private Provider<ViewPageAnalytics> provideViewPageAnalyticsProvider;

    private Provider<EditLauncherPresenter> provideEditFabPresenterProvider;

    private Provider<MenuViewDelegate> provideMenuViewDelegateProvider;

    private Provider<ViewDelegate> provideViewDelegateProvider;

    private Provider<PageWatchManager.PageWatchView> providePageWatchViewProvider;

    private Provider<PageIdProvider> providePageIdProvider;

    private Provider<ViewPageNetworkProvider> provideViewPageNetworkProvider;

    private Provider<PageWatchManager> providePageWatchManagerProvider;

    private Provider<BodyPresenter> provideBodyPresenterProvider;

    private Provider<CommentListPresenter> provideCommentListPresenterProvider;

    private Provider<CommentInputPresenter> provideCommentReplyHelperProvider;

    private Provider<MentionServiceFactory> provideMentionServiceFactoryProvider;

    private Provider<WindowProvider> provideWindowProvider;

    private Provider<AnchorScrollHelper> provideAnchorScrollHelperProvider;

    private Provider<NavigationHelper.NavigationLauncher> provideNavigationLauncherProvider;

    private Provider<TaskPresenter> provideTaskPresenterProvider;

    private Provider<NavigationHelper> provideNavigationHelperProvider;

    private Provider<NpsLauncher> provideNpsPublisherProvider;

    private Provider<LikePresenter> provideLikeHandlerProvider;

    private Provider<ShareHelper.ShareLauncher> provideShareLauncherProvider;

    private Provider<ShareHelper> provideShareHelperProvider;

    private Provider<ViewPageMenuContract.MenuViewCallback> provideMenuViewCallbackProvider;

    private Provider<KeyboardView> provideKeyboardViewProvider;

    private Provider<SavePresenter> provideSaveHandlerProvider;

    /**
     * Stores both parents before initialize, since initialize reads their provider fields.
     */
    private ViewPageComponentImpl(ConfluenceComponentImpl confluenceComponentImpl,
        AccountComponentImpl accountComponentImpl, ViewPageModule viewPageModule) {
      this.confluenceComponentImpl = confluenceComponentImpl;
      this.accountComponentImpl = accountComponentImpl;

      initialize(viewPageModule);

    }

    /**
     * Provider order follows dependencies: the creation notifier precedes the loading store, the
     * stores precede the helpers and presenters, and the network provider precedes the watch
     * manager and the like, save, task and reply objects.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ViewPageModule viewPageModule) {
      // Created first because the loading store, edit launcher, task presenter and save handler
      // all depend on it.
      this.provideViewCreationNotifierProvider = DoubleCheck.provider(ViewPageModule_ProvideViewCreationNotifierFactory.create(viewPageModule));
      this.provideLoadingStateStoreProvider = DoubleCheck.provider(ViewPageModule_ProvideLoadingStateStoreFactory.create(viewPageModule, provideViewCreationNotifierProvider));
      // Metadata store uses the account's profile picture provider; analytics, watch manager,
      // like, save and network objects read it.
      this.provideMetadataStoreProvider = DoubleCheck.provider(ViewPageModule_ProvideMetadataStoreFactory.create(viewPageModule, accountComponentImpl.provideProfilePictureProvider));
      // Body store captures the Account and the root cookie store at first creation.
      this.provideBodyStoreProvider = DoubleCheck.provider(ViewPageModule_ProvideBodyStoreFactory.create(viewPageModule, accountComponentImpl.provideAccountProvider, confluenceComponentImpl.provideSessionCookieStoreProvider));
      // Comment store depends on the loading store, so comment state and loading state come from
      // the same page instance.
      this.provideCommentStoreProvider = DoubleCheck.provider(ViewPageModule_ProvideCommentStoreFactory.create(viewPageModule, provideLoadingStateStoreProvider));
      this.provideCommentScrollHelperProvider = DoubleCheck.provider(ViewPageModule_ProvideCommentScrollHelperFactory.create(viewPageModule, provideCommentStoreProvider, provideLoadingStateStoreProvider));
      this.provideViewDestructionNotifierProvider = DoubleCheck.provider(ViewPageModule_ProvideViewDestructionNotifierFactory.create(viewPageModule));
      this.provideStorageManagerProvider = DoubleCheck.provider(ViewPageModule_ProvideStorageManagerFactory.create(viewPageModule));
      // No module instance is passed to the authorities factory, and the mapper takes the root
      // Application provider rather than getConfluenceAppProvider.
      this.fileToUriMapperProvider = FileToUriMapper_Factory.create(confluenceComponentImpl.provideAppProvider, AttachmentsModule_Companion_AuthoritiesFactory.create());
      // Attachment loader gathers the account's authenticated client, uncached build-version and
      // URL-validator factories, the storage manager, root user tracking, the Account and its own
      // mapper instance; the raw cast fits the version provider to the expected parameter type.
      this.attachmentLoaderProvider = DoubleCheck.provider(AttachmentsModule_AttachmentLoaderFactory.create(accountComponentImpl.authenticatedHttpClientProvider, (Provider) AndroidBuildVersionProvider_Factory.create(), provideStorageManagerProvider, DownloadUrlValidator_Factory.create(), confluenceComponentImpl.provideUserTrackingProvider, accountComponentImpl.provideAccountProvider, fileToUriMapperProvider));
      this.provideRootFolderForAttachmentsProvider = DoubleCheck.provider(ViewPageModule_ProvideRootFolderForAttachmentsFactory.create(viewPageModule));
      // Repository combines the cached loader, the root folder and a second uncached mapper;
      // ViewPagePresenter receives it.
      this.attachmentRepositoryProvider = DoubleCheck.provider(AttachmentsModule_AttachmentRepositoryFactory.create(attachmentLoaderProvider, provideRootFolderForAttachmentsProvider, fileToUriMapperProvider));
      this.provideScrollPositionManagerProvider = DoubleCheck.provider(ViewPageModule_ProvideScrollPositionManagerFactory.create(viewPageModule));
      // Restorer needs the destruction notifier and the scroll position manager, both assigned
      // above.
      this.provideScrollPositionRestorerProvider = DoubleCheck.provider(ViewPageModule_ProvideScrollPositionRestorerFactory.create(viewPageModule, provideViewDestructionNotifierProvider, provideScrollPositionManagerProvider));
      // Page analytics combines the account dispatcher with the metadata store, so events can read
      // current page metadata.
      this.provideViewPageAnalyticsProvider = DoubleCheck.provider(ViewPageModule_ProvideViewPageAnalyticsFactory.create(viewPageModule, accountComponentImpl.provideAnalyticsDispatcherProvider, provideMetadataStoreProvider));
      this.provideEditFabPresenterProvider = DoubleCheck.provider(ViewPageModule_ProvideEditFabPresenterFactory.create(viewPageModule, provideViewCreationNotifierProvider, provideMetadataStoreProvider, provideLoadingStateStoreProvider, provideViewPageAnalyticsProvider));
      // These four providers come from the module alone; the component only caches what the module
      // returns.
      this.provideMenuViewDelegateProvider = DoubleCheck.provider(ViewPageModule_ProvideMenuViewDelegateFactory.create(viewPageModule));
      this.provideViewDelegateProvider = DoubleCheck.provider(ViewPageModule_ProvideViewDelegateFactory.create(viewPageModule));
      this.providePageWatchViewProvider = DoubleCheck.provider(ViewPageModule_ProvidePageWatchViewFactory.create(viewPageModule));
      this.providePageIdProvider = DoubleCheck.provider(ViewPageModule_ProvidePageIdProviderFactory.create(viewPageModule));
      // Network provider takes the root io and main schedulers plus account content, comment and
      // space providers, and the metadata store.
      this.provideViewPageNetworkProvider = DoubleCheck.provider(ViewPageModule_ProvideViewPageNetworkProviderFactory.create(viewPageModule, confluenceComponentImpl.provideIoSchedulerProvider, confluenceComponentImpl.provideMainSchedulerProvider, accountComponentImpl.provideContentProvider, accountComponentImpl.provideCommentProvider, accountComponentImpl.provideSpaceProvider, provideMetadataStoreProvider));
      // Watch manager needs six inputs including the network provider, so it must stay after that
      // line.
      this.providePageWatchManagerProvider = DoubleCheck.provider(ViewPageModule_ProvidePageWatchManagerFactory.create(viewPageModule, providePageWatchViewProvider, providePageIdProvider, provideMetadataStoreProvider, provideViewPageNetworkProvider, provideViewPageAnalyticsProvider, confluenceComponentImpl.provideAppPrefsProvider));
      this.provideBodyPresenterProvider = DoubleCheck.provider(ViewPageModule_ProvideBodyPresenterFactory.create(viewPageModule, provideBodyStoreProvider, provideLoadingStateStoreProvider));
      this.provideCommentListPresenterProvider = DoubleCheck.provider(ViewPageModule_ProvideCommentListPresenterFactory.create(viewPageModule, provideCommentStoreProvider));
      // Reply presenter combines the comment scroll helper, comment store, network provider,
      // analytics and watch manager; comment input, comment item and footer views all share it.
      this.provideCommentReplyHelperProvider = DoubleCheck.provider(ViewPageModule_ProvideCommentReplyHelperFactory.create(viewPageModule, provideCommentScrollHelperProvider, provideCommentStoreProvider, provideViewPageNetworkProvider, provideViewPageAnalyticsProvider, providePageWatchManagerProvider));
      this.provideMentionServiceFactoryProvider = DoubleCheck.provider(ViewPageModule_ProvideMentionServiceFactoryFactory.create(viewPageModule, accountComponentImpl.provideUserProvider));
      this.provideWindowProvider = DoubleCheck.provider(ViewPageModule_ProvideWindowProviderFactory.create(viewPageModule));
      // Anchor scroll helper is built on the scroll position manager; the body web view and web
      // view client share it.
      this.provideAnchorScrollHelperProvider = DoubleCheck.provider(ViewPageModule_ProvideAnchorScrollHelperFactory.create(viewPageModule, provideScrollPositionManagerProvider));
      this.provideNavigationLauncherProvider = DoubleCheck.provider(ViewPageModule_ProvideNavigationLauncherFactory.create(viewPageModule));
      this.provideTaskPresenterProvider = DoubleCheck.provider(ViewPageModule_ProvideTaskPresenterFactory.create(viewPageModule, provideViewCreationNotifierProvider, provideViewPageNetworkProvider, provideViewPageAnalyticsProvider, provideBodyStoreProvider));
      // Navigation helper needs the Account, the root content action provider, the anchor helper,
      // the navigation launcher and the task presenter, all assigned above.
      this.provideNavigationHelperProvider = DoubleCheck.provider(ViewPageModule_ProvideNavigationHelperFactory.create(viewPageModule, accountComponentImpl.provideAccountProvider, confluenceComponentImpl.getContentActionProvider, provideAnchorScrollHelperProvider, provideNavigationLauncherProvider, provideTaskPresenterProvider));
      this.provideNpsPublisherProvider = DoubleCheck.provider(ViewPageModule_ProvideNpsPublisherFactory.create(viewPageModule));
      // Like handler reads the metadata store, the NPS publisher, the network provider and
      // analytics.
      this.provideLikeHandlerProvider = DoubleCheck.provider(ViewPageModule_ProvideLikeHandlerFactory.create(viewPageModule, provideMetadataStoreProvider, provideNpsPublisherProvider, provideViewPageNetworkProvider, provideViewPageAnalyticsProvider));
      this.provideShareLauncherProvider = DoubleCheck.provider(ViewPageModule_ProvideShareLauncherFactory.create(viewPageModule));
      this.provideShareHelperProvider = DoubleCheck.provider(ViewPageModule_ProvideShareHelperFactory.create(viewPageModule, accountComponentImpl.provideAccountProvider, provideShareLauncherProvider, provideViewPageAnalyticsProvider));
      this.provideMenuViewCallbackProvider = DoubleCheck.provider(ViewPageModule_ProvideMenuViewCallbackFactory.create(viewPageModule));
      this.provideKeyboardViewProvider = DoubleCheck.provider(ViewPageModule_ProvideKeyboardViewFactory.create(viewPageModule));
      // Save handler needs the creation notifier, metadata store, NPS publisher, network provider
      // and analytics.
      this.provideSaveHandlerProvider = DoubleCheck.provider(ViewPageModule_ProvideSaveHandlerFactory.create(viewPageModule, provideViewCreationNotifierProvider, provideMetadataStoreProvider, provideNpsPublisherProvider, provideViewPageNetworkProvider, provideViewPageAnalyticsProvider));
    }

    /**
     * Public inject methods route to private helpers; every object reached through one component
     * instance shares its cached stores.
     */
    @Override
    public void inject(ViewPagePresenter presenter) {
      injectViewPagePresenter(presenter);
    }

    @Override
    public void inject(ViewPageActivity activity) {
      injectViewPageActivity(activity);
    }

    @Override
    public void inject(ViewPageHeaderAdapter injected) {
      injectViewPageHeaderAdapter(injected);
    }

    @Override
    public void inject(BodyAdapter injected) {
      injectBodyAdapter(injected);
    }

    @Override
    public void inject(ViewPageFooterAdapter injected) {
      injectViewPageFooterAdapter(injected);
    }

    @Override
    public void inject(CommentListAdapter injected) {
      injectCommentListAdapter(injected);
    }

    @Override
    public void inject(CommentHeaderAdapter injected) {
      injectCommentHeaderAdapter(injected);
    }

    @Override
    public void inject(CommentEmptyAdapter injected) {
      injectCommentEmptyAdapter(injected);
    }

    @Override
    public void inject(CommentLoadingAdapter injected) {
      injectCommentLoadingAdapter(injected);
    }

    @Override
    public void inject(CommentInputView injected) {
      injectCommentInputView(injected);
    }

    @Override
    public void inject(CommentItemView injected) {
      injectCommentItemView(injected);
    }

    @Override
    public void inject(BodyItemWebView injected) {
      injectBodyItemWebView(injected);
    }

    @Override
    public void inject(ContentFooterView injected) {
      injectContentFooterView(injected);
    }

    @Override
    public void inject(ContentHeaderView injected) {
      injectContentHeaderView(injected);
    }

    @Override
    public void inject(ViewPageMenuView injected) {
      injectViewPageMenuView(injected);
    }

    @Override
    public void inject(PageWebViewClient injected) {
      injectPageWebViewClient(injected);
    }

    /**
     * Presenter gets the base scheduler and authenticated fields, then page stores, helpers and
     * notifiers; because the stores are cached per component, the adapters and views injected
     * later see the same state objects.
     */
    private ViewPagePresenter injectViewPagePresenter(ViewPagePresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, accountComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, accountComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, accountComponentImpl.provideEyeballEventLoggerProvider.get());
      ViewPagePresenter_MembersInjector.injectContentProvider(instance, accountComponentImpl.provideContentProvider.get());
      ViewPagePresenter_MembersInjector.injectCommentProvider(instance, accountComponentImpl.provideCommentProvider.get());
      ViewPagePresenter_MembersInjector.injectLoadingStateStore(instance, provideLoadingStateStoreProvider.get());
      ViewPagePresenter_MembersInjector.injectMetadataStore(instance, provideMetadataStoreProvider.get());
      ViewPagePresenter_MembersInjector.injectBodyStore(instance, provideBodyStoreProvider.get());
      ViewPagePresenter_MembersInjector.injectCommentStore(instance, provideCommentStoreProvider.get());
      ViewPagePresenter_MembersInjector.injectRequestFactory(instance, accountComponentImpl.provideViewPageRequestFactoryProvider.get());
      ViewPagePresenter_MembersInjector.injectCommentScrollHelper(instance, provideCommentScrollHelperProvider.get());
      ViewPagePresenter_MembersInjector.injectViewCreationNotifier(instance, provideViewCreationNotifierProvider.get());
      ViewPagePresenter_MembersInjector.injectViewDetachNotifier(instance, provideViewDestructionNotifierProvider.get());
      ViewPagePresenter_MembersInjector.injectDraftDeletionHelper(instance, accountComponentImpl.provideDraftDeletionHelperProvider.get());
      ViewPagePresenter_MembersInjector.injectSessionCookieStore(instance, confluenceComponentImpl.provideSessionCookieStoreProvider.get());
      ViewPagePresenter_MembersInjector.injectAttachmentRepository(instance, attachmentRepositoryProvider.get());
      return instance;
    }

    /**
     * Activity mixes root base-activity fields with page objects; the scroll restorer and manager
     * it gets are the same instances given to the body web view.
     */
    private ViewPageActivity injectViewPageActivity(ViewPageActivity instance) {
      BaseMvpActivity_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpActivity_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseMvpActivity_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      ViewPageActivity_MembersInjector.injectScrollPositionRestorer(instance, provideScrollPositionRestorerProvider.get());
      ViewPageActivity_MembersInjector.injectScrollPositionManager(instance, provideScrollPositionManagerProvider.get());
      ViewPageActivity_MembersInjector.injectCommentScrollHelper(instance, provideCommentScrollHelperProvider.get());
      ViewPageActivity_MembersInjector.injectEditLauncherPresenter(instance, provideEditFabPresenterProvider.get());
      ViewPageActivity_MembersInjector.injectMenuViewDelegate(instance, provideMenuViewDelegateProvider.get());
      ViewPageActivity_MembersInjector.injectViewDelegate(instance, provideViewDelegateProvider.get());
      ViewPageActivity_MembersInjector.injectPageWatchManager(instance, providePageWatchManagerProvider.get());
      ViewPageActivity_MembersInjector.injectTaskPresenter(instance, provideTaskPresenterProvider.get());
      return instance;
    }

    /**
     * Header adapter reads only the shared metadata store.
     */
    private ViewPageHeaderAdapter injectViewPageHeaderAdapter(ViewPageHeaderAdapter instance) {
      ViewPageHeaderAdapter_MembersInjector.injectMetadataStore(instance, provideMetadataStoreProvider.get());
      return instance;
    }

    /**
     * Body adapter receives the cached body presenter, built from the body store and loading
     * store.
     */
    private BodyAdapter injectBodyAdapter(BodyAdapter instance) {
      BodyAdapter_MembersInjector.injectPresenter(instance, provideBodyPresenterProvider.get());
      return instance;
    }

    /**
     * Footer adapter gets metadata, comment and loading stores, all shared with ViewPagePresenter.
     */
    private ViewPageFooterAdapter injectViewPageFooterAdapter(ViewPageFooterAdapter instance) {
      ViewPageFooterAdapter_MembersInjector.injectMetadataStore(instance, provideMetadataStoreProvider.get());
      ViewPageFooterAdapter_MembersInjector.injectCommentStore(instance, provideCommentStoreProvider.get());
      ViewPageFooterAdapter_MembersInjector.injectLoadingStateStore(instance, provideLoadingStateStoreProvider.get());
      return instance;
    }

    /**
     * Receives the cached comment list presenter, which wraps the shared comment store.
     */
    private CommentListAdapter injectCommentListAdapter(CommentListAdapter instance) {
      CommentListAdapter_MembersInjector.injectPresenter(instance, provideCommentListPresenterProvider.get());
      return instance;
    }

    /**
     * The header, empty and loading comment adapters each receive the same comment store instance.
     */
    private CommentHeaderAdapter injectCommentHeaderAdapter(CommentHeaderAdapter instance) {
      CommentHeaderAdapter_MembersInjector.injectCommentStore(instance, provideCommentStoreProvider.get());
      return instance;
    }

    private CommentEmptyAdapter injectCommentEmptyAdapter(CommentEmptyAdapter instance) {
      CommentEmptyAdapter_MembersInjector.injectCommentStore(instance, provideCommentStoreProvider.get());
      return instance;
    }

    private CommentLoadingAdapter injectCommentLoadingAdapter(CommentLoadingAdapter instance) {
      CommentLoadingAdapter_MembersInjector.injectCommentStore(instance, provideCommentStoreProvider.get());
      return instance;
    }

    /**
     * Input view gets the shared reply presenter, mention service factory and window provider.
     */
    private CommentInputView injectCommentInputView(CommentInputView instance) {
      CommentInputView_MembersInjector.injectPresenter(instance, provideCommentReplyHelperProvider.get());
      CommentInputView_MembersInjector.injectMentionServiceFactory(instance, provideMentionServiceFactoryProvider.get());
      CommentInputView_MembersInjector.injectWindowProvider(instance, provideWindowProvider.get());
      return instance;
    }

    /**
     * Item view receives the account profile picture provider plus page-level navigation, reply,
     * NPS and scroll helpers.
     */
    private CommentItemView injectCommentItemView(CommentItemView instance) {
      CommentItemView_MembersInjector.injectProfilePictureProvider(instance, accountComponentImpl.provideProfilePictureProvider.get());
      CommentItemView_MembersInjector.injectNavigationHelper(instance, provideNavigationHelperProvider.get());
      CommentItemView_MembersInjector.injectCommentInputPresenter(instance, provideCommentReplyHelperProvider.get());
      CommentItemView_MembersInjector.injectNpsLauncher(instance, provideNpsPublisherProvider.get());
      CommentItemView_MembersInjector.injectCommentScrollHelper(instance, provideCommentScrollHelperProvider.get());
      return instance;
    }

    /**
     * Web view gets the anchor helper, scroll restorer, scroll manager, loading store, navigation
     * helper and the root theme provider.
     */
    private BodyItemWebView injectBodyItemWebView(BodyItemWebView instance) {
      BodyItemWebView_MembersInjector.injectScrollHelper(instance, provideAnchorScrollHelperProvider.get());
      BodyItemWebView_MembersInjector.injectScrollPositionRestorer(instance, provideScrollPositionRestorerProvider.get());
      BodyItemWebView_MembersInjector.injectScrollPositionManager(instance, provideScrollPositionManagerProvider.get());
      BodyItemWebView_MembersInjector.injectLoadingStateStore(instance, provideLoadingStateStoreProvider.get());
      BodyItemWebView_MembersInjector.injectNavigationHelper(instance, provideNavigationHelperProvider.get());
      BodyItemWebView_MembersInjector.injectThemeProvider(instance, confluenceComponentImpl.provideThemeProvider.get());
      return instance;
    }

    /**
     * Footer view shares the reply presenter with the comment views and the share helper with the
     * menu.
     */
    private ContentFooterView injectContentFooterView(ContentFooterView instance) {
      ContentFooterView_MembersInjector.injectLikePresenter(instance, provideLikeHandlerProvider.get());
      ContentFooterView_MembersInjector.injectShareHelper(instance, provideShareHelperProvider.get());
      ContentFooterView_MembersInjector.injectCommentInputPresenter(instance, provideCommentReplyHelperProvider.get());
      return instance;
    }

    private ContentHeaderView injectContentHeaderView(ContentHeaderView instance) {
      ContentHeaderView_MembersInjector.injectScrollPositionManager(instance, provideScrollPositionManagerProvider.get());
      return instance;
    }

    /**
     * Menu view gets seven objects; its edit launcher and page watch manager are the same
     * instances given to ViewPageActivity.
     */
    private ViewPageMenuView injectViewPageMenuView(ViewPageMenuView instance) {
      ViewPageMenuView_MembersInjector.injectCallback(instance, provideMenuViewCallbackProvider.get());
      ViewPageMenuView_MembersInjector.injectKeyboardView(instance, provideKeyboardViewProvider.get());
      ViewPageMenuView_MembersInjector.injectAnalytics(instance, provideViewPageAnalyticsProvider.get());
      ViewPageMenuView_MembersInjector.injectShareHelper(instance, provideShareHelperProvider.get());
      ViewPageMenuView_MembersInjector.injectEditLauncherPresenter(instance, provideEditFabPresenterProvider.get());
      ViewPageMenuView_MembersInjector.injectSavePresenter(instance, provideSaveHandlerProvider.get());
      ViewPageMenuView_MembersInjector.injectPageWatchManager(instance, providePageWatchManagerProvider.get());
      return instance;
    }

    /**
     * Web view client shares the navigation helper, anchor helper and loading store with the body
     * web view.
     */
    private PageWebViewClient injectPageWebViewClient(PageWebViewClient instance) {
      PageWebViewClient_MembersInjector.injectNavigationHelper(instance, provideNavigationHelperProvider.get());
      PageWebViewClient_MembersInjector.injectScrollHelper(instance, provideAnchorScrollHelperProvider.get());
      PageWebViewClient_MembersInjector.injectLoadingStateStore(instance, provideLoadingStateStoreProvider.get());
      return instance;
    }
  }

  // Tree component: its six providers are built from the TreeModule alone, and the parents are
  // used only during injection for base fields and account objects.
  private static final class TreeComponentImpl implements TreeComponent {
    private final TreeComponentImpl treeComponentImpl = this;

    private final ConfluenceComponentImpl confluenceComponentImpl;

    private final AccountComponentImpl accountComponentImpl;

    private Provider<TreePageSelectedEventPublisher> provideTreePageSelectedEventPublisherProvider;

    private Provider<TreeNavigationController> provideTreeNavigationControllerProvider;

    private Provider<TreeAnalytics> provideTreeAnalyticsProvider;

    private Provider<TreePresenter> provideTreePresenterProvider;

    private Provider<TreeView.LocationTransitionListener> provideLocationTransitionListenerProvider;

    private Provider<TreeContract$TreeToolbarController> provideTreeToolbarControllerProvider;

    private TreeComponentImpl(ConfluenceComponentImpl confluenceComponentImpl,
        AccountComponentImpl accountComponentImpl, TreeModule treeModule) {
      this.confluenceComponentImpl = confluenceComponentImpl;
      this.accountComponentImpl = accountComponentImpl;

      initialize(treeModule);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final TreeModule treeModule) {
      // No tree provider depends on another, so these six lines could be reordered without effect.
      this.provideTreePageSelectedEventPublisherProvider = DoubleCheck.provider(TreeModule_ProvideTreePageSelectedEventPublisherFactory.create(treeModule));
      this.provideTreeNavigationControllerProvider = DoubleCheck.provider(TreeModule_ProvideTreeNavigationControllerFactory.create(treeModule));
      this.provideTreeAnalyticsProvider = DoubleCheck.provider(TreeModule_ProvideTreeAnalyticsFactory.create(treeModule));
      this.provideTreePresenterProvider = DoubleCheck.provider(TreeModule_ProvideTreePresenterFactory.create(treeModule));
      this.provideLocationTransitionListenerProvider = DoubleCheck.provider(TreeModule_ProvideLocationTransitionListenerFactory.create(treeModule));
      this.provideTreeToolbarControllerProvider = DoubleCheck.provider(TreeModule_ProvideTreeToolbarControllerFactory.create(treeModule));
    }

    /**
     * Public inject methods route to private helpers that share this component's cached navigation
     * controller and publisher.
     */
    @Override
    public void inject(PageListView injected) {
      injectPageListView(injected);
    }

    @Override
    public void inject(SpaceListView injected) {
      injectSpaceListView(injected);
    }

    @Override
    public void inject(TreeView injected) {
      injectTreeView(injected);
    }

    @Override
    public void inject(TreeSpinnerView injected) {
      injectTreeSpinnerView(injected);
    }

    @Override
    public void inject(TreeHostFragment injected) {
      injectTreeHostFragment(injected);
    }

    @Override
    public void inject(LocationPresenter presenter) {
      injectLocationPresenter(presenter);
    }

    @Override
    public void inject(TreeHostPresenter presenter) {
      injectTreeHostPresenter(presenter);
    }

    /**
     * Layout base fields come from root sources; the selected-event publisher and navigation
     * controller are the tree-scoped cached instances.
     */
    private PageListView injectPageListView(PageListView instance) {
      BaseMvpLinearLayout_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpLinearLayout_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      BaseMvpLinearLayout_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      PageListView_MembersInjector.injectTreePageSelectedEventPublisher(instance, provideTreePageSelectedEventPublisherProvider.get());
      PageListView_MembersInjector.injectTreeNavigationController(instance, provideTreeNavigationControllerProvider.get());
      return instance;
    }

    /**
     * Space list view gets tree analytics and the same navigation controller as the page list
     * view.
     */
    private SpaceListView injectSpaceListView(SpaceListView instance) {
      BaseMvpLinearLayout_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpLinearLayout_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      BaseMvpLinearLayout_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      SpaceListView_MembersInjector.injectTreeAnalytics(instance, provideTreeAnalyticsProvider.get());
      SpaceListView_MembersInjector.injectTreeNavigationController(instance, provideTreeNavigationControllerProvider.get());
      return instance;
    }

    /**
     * Frame-layout base fields, then the tree presenter, transition listener and toolbar
     * controller from the module.
     */
    private TreeView injectTreeView(TreeView instance) {
      BaseMvpFrameLayout_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseMvpFrameLayout_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      BaseMvpFrameLayout_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      TreeView_MembersInjector.injectTreePresenter(instance, provideTreePresenterProvider.get());
      TreeView_MembersInjector.injectListener(instance, provideLocationTransitionListenerProvider.get());
      TreeView_MembersInjector.injectToolbarController(instance, provideTreeToolbarControllerProvider.get());
      return instance;
    }

    /**
     * Spinner view receives only the shared navigation controller.
     */
    private TreeSpinnerView injectTreeSpinnerView(TreeSpinnerView instance) {
      TreeSpinnerView_MembersInjector.injectTreeNavigationController(instance, provideTreeNavigationControllerProvider.get());
      return instance;
    }

    /**
     * Host fragment gets the error processor plus the same controller and publisher the page list
     * view uses.
     */
    private TreeHostFragment injectTreeHostFragment(TreeHostFragment instance) {
      BaseMvpFragment_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      TreeHostFragment_MembersInjector.injectTreeNavigationController(instance, provideTreeNavigationControllerProvider.get());
      TreeHostFragment_MembersInjector.injectTreePageSelectedEventPublisher(instance, provideTreePageSelectedEventPublisherProvider.get());
      return instance;
    }

    /**
     * Authenticated presenter fields, then the tree navigation controller and account content
     * provider.
     */
    private LocationPresenter injectLocationPresenter(LocationPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, accountComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, accountComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, accountComponentImpl.provideEyeballEventLoggerProvider.get());
      LocationPresenter_MembersInjector.injectTreeNavigationController(instance, provideTreeNavigationControllerProvider.get());
      LocationPresenter_MembersInjector.injectContentProvider(instance, accountComponentImpl.provideContentProvider.get());
      return instance;
    }

    /**
     * Authenticated presenter fields, then the tree controller, tree analytics and account space
     * provider.
     */
    private TreeHostPresenter injectTreeHostPresenter(TreeHostPresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, accountComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, accountComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, accountComponentImpl.provideEyeballEventLoggerProvider.get());
      TreeHostPresenter_MembersInjector.injectTreeNavigationController(instance, provideTreeNavigationControllerProvider.get());
      TreeHostPresenter_MembersInjector.injectTreeAnalytics(instance, provideTreeAnalyticsProvider.get());
      TreeHostPresenter_MembersInjector.injectSpaceProvider(instance, accountComponentImpl.provideSpaceProvider.get());
      return instance;
    }
  }

  // Edit-page component: caches a store, analytics and editor-settings use case per instance, and
  // builds editor-choice objects fresh on each request.
  private static final class EditPageComponentImpl implements EditPageComponent {
    private final EditPageComponentImpl editPageComponentImpl = this;

    private final ConfluenceComponentImpl confluenceComponentImpl;

    private final AccountComponentImpl accountComponentImpl;

    private Provider<EditPageStore> provideEditPageStoreProvider;

    private Provider<EditPageAnalytics> provideEditPageAnalyticsProvider;

    private Provider<GetEditorSettingsUseCase> provideGetEditorSettingsUseCaseProvider;

    private EditPageComponentImpl(ConfluenceComponentImpl confluenceComponentImpl,
        AccountComponentImpl accountComponentImpl, EditPageModule editPageModule) {
      this.confluenceComponentImpl = confluenceComponentImpl;
      this.accountComponentImpl = accountComponentImpl;

      initialize(editPageModule);

    }

    /**
     * Builds a new preference object on each call from root app preferences and the cached
     * Account.
     */
    private EditorTypePreference editorTypePreference() {
      return new EditorTypePreference(this.confluenceComponentImpl.provideAppPrefsProvider.get(), accountComponentImpl.provideAccountProvider.get());
    }

    /**
     * Each call makes a new presenter with a new preference and injects schedulers, so the
     * activity and the picker dialog never share a presenter instance.
     */
    private EditorChoicePresenter editorChoicePresenter() {
      return injectEditorChoicePresenter(EditorChoicePresenter_Factory.newInstance(editorTypePreference()));
    }

    /**
     * Store comes from the module alone; analytics uses the account dispatcher and the settings
     * use case uses the Account.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final EditPageModule editPageModule) {
      this.provideEditPageStoreProvider = DoubleCheck.provider(EditPageModule_ProvideEditPageStoreFactory.create(editPageModule));
      this.provideEditPageAnalyticsProvider = DoubleCheck.provider(EditPageModule_ProvideEditPageAnalyticsFactory.create(editPageModule, accountComponentImpl.provideAnalyticsDispatcherProvider));
      this.provideGetEditorSettingsUseCaseProvider = DoubleCheck.provider(EditPageModule_ProvideGetEditorSettingsUseCaseFactory.create(editPageModule, accountComponentImpl.provideAccountProvider));
    }

    /**
     * Public inject methods route to private helpers; the two editor presenters share the cached
     * store and analytics.
     */
    @Override
    public void inject(LegacyEditPagePresenter presenter) {
      injectLegacyEditPagePresenter(presenter);
    }

    @Override
    public void inject(EditPagePresenter presenter) {
      injectEditPagePresenter(presenter);
    }

    @Override
    public void inject(EditPageActivity activity) {
      injectEditPageActivity(activity);
    }

    @Override
    public void inject(LegacyEditorFragment fragment) {
      injectLegacyEditorFragment(fragment);
    }

    @Override
    public void inject(EditorFragment fragment) {
      injectEditorFragment(fragment);
    }

    @Override
    public void inject(EditorTypePickerDialog injected) {
      injectEditorTypePickerDialog(injected);
    }

    /**
     * Authenticated presenter fields, then content provider, edit request factory, draft deletion
     * helper, the cached edit store and edit analytics.
     */
    private LegacyEditPagePresenter injectLegacyEditPagePresenter(LegacyEditPagePresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, accountComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, accountComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, accountComponentImpl.provideEyeballEventLoggerProvider.get());
      LegacyEditPagePresenter_MembersInjector.injectContentProvider(instance, accountComponentImpl.provideContentProvider.get());
      LegacyEditPagePresenter_MembersInjector.injectEditPageRequestFactory(instance, accountComponentImpl.provideEditRequestFactoryProvider.get());
      LegacyEditPagePresenter_MembersInjector.injectDraftDeletionHelper(instance, accountComponentImpl.provideDraftDeletionHelperProvider.get());
      LegacyEditPagePresenter_MembersInjector.injectEditPageStore(instance, provideEditPageStoreProvider.get());
      LegacyEditPagePresenter_MembersInjector.injectEditPageAnalytics(instance, provideEditPageAnalyticsProvider.get());
      return instance;
    }

    /**
     * Same fields as the legacy presenter plus the cached editor-settings use case.
     */
    private EditPagePresenter injectEditPagePresenter(EditPagePresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAnalytics(instance, accountComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccountProvider(instance, confluenceComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectAccount(instance, accountComponentImpl.provideAccountProvider.get());
      BaseAuthenticatedPresenter_MembersInjector.injectEyeballEventLogger(instance, accountComponentImpl.provideEyeballEventLoggerProvider.get());
      EditPagePresenter_MembersInjector.injectContentProvider(instance, accountComponentImpl.provideContentProvider.get());
      EditPagePresenter_MembersInjector.injectEditPageRequestFactory(instance, accountComponentImpl.provideEditRequestFactoryProvider.get());
      EditPagePresenter_MembersInjector.injectDraftDeletionHelper(instance, accountComponentImpl.provideDraftDeletionHelperProvider.get());
      EditPagePresenter_MembersInjector.injectEditPageStore(instance, provideEditPageStoreProvider.get());
      EditPagePresenter_MembersInjector.injectEditPageAnalytics(instance, provideEditPageAnalyticsProvider.get());
      EditPagePresenter_MembersInjector.injectGetEditorSettingsUseCase(instance, provideGetEditorSettingsUseCaseProvider.get());
      return instance;
    }

    /**
     * Only scheduler fields are set; this presenter gets none of the authenticated base fields.
     */
    private EditorChoicePresenter injectEditorChoicePresenter(EditorChoicePresenter instance) {
      BaseMvpPresenter_MembersInjector.injectIoScheduler(instance, confluenceComponentImpl.provideIoSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectMainScheduler(instance, confluenceComponentImpl.provideMainSchedulerProvider.get());
      BaseMvpPresenter_MembersInjector.injectComputationScheduler(instance, confluenceComponentImpl.provideComputationSchedulerProvider.get());
      return instance;
    }

    /**
     * Activity receives a fresh editor-choice presenter and the cached edit analytics.
     */
    private EditPageActivity injectEditPageActivity(EditPageActivity instance) {
      EditPageActivity_MembersInjector.injectEditorChoicePresenter(instance, editorChoicePresenter());
      EditPageActivity_MembersInjector.injectAnalytics(instance, provideEditPageAnalyticsProvider.get());
      return instance;
    }

    /**
     * Fragment gets the error processor, root dispatcher and message delegate, plus edit analytics
     * that the newer editor fragment does not receive.
     */
    private LegacyEditorFragment injectLegacyEditorFragment(LegacyEditorFragment instance) {
      BaseMvpFragment_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseEditorFragment_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseEditorFragment_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      LegacyEditorFragment_MembersInjector.injectEditPageAnalytics(instance, provideEditPageAnalyticsProvider.get());
      return instance;
    }

    private EditorFragment injectEditorFragment(EditorFragment instance) {
      BaseMvpFragment_MembersInjector.injectErrorProcessor(instance, ConfluenceModule_ProvideErrorProcessorFactory.provideErrorProcessor(confluenceComponentImpl.confluenceModule));
      BaseEditorFragment_MembersInjector.injectConnieAnalyticsDispatcher(instance, confluenceComponentImpl.provideAnalyticsDispatcherProvider.get());
      BaseEditorFragment_MembersInjector.injectMessageDelegate(instance, confluenceComponentImpl.provideMessageDelegateProvider.get());
      return instance;
    }

    /**
     * Dialog gets its own freshly built editor-choice presenter, separate from the activity's.
     */
    private EditorTypePickerDialog injectEditorTypePickerDialog(EditorTypePickerDialog instance) {
      EditorTypePickerDialog_MembersInjector.injectPresenter(instance, editorChoicePresenter());
      return instance;
    }
  }
}
