/*
 * Declares the account-level injection surface. Each inject method fills the injected fields of
 * one presenter, view, activity, fragment, worker or helper with objects built for the current
 * account. The create methods take a module and return a child component for the tree, the page
 * viewer or the page editor. The remaining methods hand out account-level objects directly to
 * callers that have no injection target.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.account.GdprCleanupWorker;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.notification.NotificationCommentHelper;
import com.atlassian.android.confluence.core.notification.UnloadedMessagesHandler;
import com.atlassian.android.confluence.core.push.loading.PushLoaderWorker;
import com.atlassian.android.confluence.core.ui.home.HomeActivity;
import com.atlassian.android.confluence.core.ui.home.HomePresenter;
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListView;
import com.atlassian.android.confluence.core.ui.home.content.notification.view.NotificationGroupElementView;
import com.atlassian.android.confluence.core.ui.home.content.notification.view.NotificationView;
import com.atlassian.android.confluence.core.ui.home.content.recent.RecentlyViewedFragment;
import com.atlassian.android.confluence.core.ui.home.content.recent.RecentlyViewedPresenter;
import com.atlassian.android.confluence.core.ui.home.content.saved.SavedListFragment;
import com.atlassian.android.confluence.core.ui.home.content.saved.SavedListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.TreePresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeComponent;
import com.atlassian.android.confluence.core.ui.home.content.tree.di.TreeModule;
import com.atlassian.android.confluence.core.ui.home.content.tree.page.PageListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.tree.space.SpaceListPresenter;
import com.atlassian.android.confluence.core.ui.location.LocationActivity;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageComponent;
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule;
import com.atlassian.android.confluence.core.ui.page.editor.legacy.PageEditor;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.RestrictionsActivity;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.RestrictionsPresenter;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.view.UserGroupRestrictionView;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule;
import com.atlassian.android.confluence.core.ui.search.SearchActivity;
import com.atlassian.android.confluence.core.ui.search.SearchPresenter;
import com.atlassian.android.confluence.core.ui.settings.SettingsActivity;
import com.atlassian.android.confluence.core.ui.settings.SettingsPresenter;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsPresenter;
import com.atlassian.android.confluence.core.ui.settings.theme.ThemeSettingsActivity;
import com.atlassian.android.confluence.core.view.ContentView;
import com.atlassian.android.confluence.core.view.SearchItemView;
import com.atlassian.android.confluence.core.view.markup.ConfluenceMarkupView;

public interface AccountComponent {
    /**
     * The compiler picks an inject overload from the argument's declared type. Every class that
     * needs its fields filled must therefore have its own overload here, or a call with that type
     * will not compile against a matching method.
     */
    void inject(NotificationListPresenter presenter);

    void inject(NotificationListView view);

    void inject(NotificationGroupElementView view);

    void inject(NotificationView view);

    /**
     * Activities, fragments and presenters of the same screen each have their own overload, so
     * both sides of a screen can be filled from this one component.
     */
    void inject(HomeActivity activity);

    void inject(HomePresenter presenter);

    void inject(SavedListFragment fragment);

    void inject(SavedListPresenter presenter);

    void inject(SettingsActivity activity);

    void inject(SettingsPresenter presenter);

    void inject(LocationActivity activity);

    void inject(RecentlyViewedFragment fragment);

    void inject(RecentlyViewedPresenter presenter);

    void inject(TreePresenter presenter);

    void inject(NotificationSettingsPresenter notificationSettingsPresenter);

    void inject(SpaceListPresenter presenter);

    void inject(PageListPresenter presenter);

    void inject(SearchActivity activity);

    void inject(SearchPresenter presenter);

    /**
     * Custom views are injected the same way as screens, which means any view listed here has to
     * reach this component before its injected fields are read.
     */
    void inject(ConfluenceMarkupView confluenceMarkupView);

    void inject(NotificationCommentHelper notificationCommentHelper);

    void inject(UserGroupRestrictionView userGroupRestrictionView);

    void inject(RestrictionsActivity restrictionsActivity);

    void inject(RestrictionsPresenter restrictionsPresenter);

    void inject(UnloadedMessagesHandler handler);
    void inject(ContentView contentView);

    /**
     * Background workers are also filled through this component. This gives them the same
     * account-level objects as the UI classes.
     */
    void inject(PushLoaderWorker pushLoaderWorker);

    void inject(GdprCleanupWorker gdprCleanupWorker);

    void inject(PageEditor pageEditor);

    void inject(SearchItemView searchPageItemView);

    void inject(ThemeSettingsActivity themeSettingsActivity);

    /**
     * The create methods differ only by the type of module they take. Each returns a child
     * component that builds on this component's objects and adds the ones from the given module.
     */
    TreeComponent create(TreeModule treeModule);

    /**
     * Returns the analytics dispatcher without needing an injection target, for code that only
     * needs a reference to it.
     */
    ConnieAnalyticsDispatcher getEventLogger();

    ViewPageComponent create(ViewPageModule viewPageModule);

    EditPageComponent create(EditPageModule editPageModule);

    /**
     * account() and profilePictureProvider() expose single account-level objects in the same
     * direct way.
     */
    Account account();

    ProfilePictureProvider profilePictureProvider();
}
