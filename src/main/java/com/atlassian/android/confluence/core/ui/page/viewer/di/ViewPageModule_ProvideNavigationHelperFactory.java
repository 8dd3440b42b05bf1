/*
 * Supplies the NavigationHelper that ViewPageModule builds from an Account, a
 * ContentActionProvider, an AnchorScrollHelper, a NavigationHelper.NavigationLauncher and a
 * TaskPresenter. The constructor and create only keep the five Providers. get() resolves them in
 * that order and passes the values to the static provideNavigationHelper, which calls the module
 * and checks the result. ViewPageModule also provides the NavigationLauncher type this helper
 * takes, through provideNavigationLauncher.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewPageModule_ProvideNavigationHelperFactory implements Factory<NavigationHelper> {
  private final ViewPageModule module;

  private final Provider<Account> accountProvider;

  private final Provider<ContentActionProvider> contentActionProvider;

  private final Provider<AnchorScrollHelper> scrollHelperProvider;

  /**
   * The launcher type is nested inside NavigationHelper, so the helper receives a contract that it
   * declares itself.
   */
  private final Provider<NavigationHelper.NavigationLauncher> navigationLauncherProvider;

  private final Provider<TaskPresenter> taskPresenterProvider;

  public ViewPageModule_ProvideNavigationHelperFactory(ViewPageModule module,
      Provider<Account> accountProvider, Provider<ContentActionProvider> contentActionProvider,
      Provider<AnchorScrollHelper> scrollHelperProvider,
      Provider<NavigationHelper.NavigationLauncher> navigationLauncherProvider,
      Provider<TaskPresenter> taskPresenterProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
    this.contentActionProvider = contentActionProvider;
    this.scrollHelperProvider = scrollHelperProvider;
    this.navigationLauncherProvider = navigationLauncherProvider;
    this.taskPresenterProvider = taskPresenterProvider;
  }

  @Override
  public NavigationHelper get() {
    // All five Providers are read on every call, left to right. If any of them throws, the module
    // method is never reached.
    return provideNavigationHelper(module, accountProvider.get(), contentActionProvider.get(), scrollHelperProvider.get(), navigationLauncherProvider.get(), taskPresenterProvider.get());
  }

  public static ViewPageModule_ProvideNavigationHelperFactory create(ViewPageModule module,
      Provider<Account> accountProvider, Provider<ContentActionProvider> contentActionProvider,
      Provider<AnchorScrollHelper> scrollHelperProvider,
      Provider<NavigationHelper.NavigationLauncher> navigationLauncherProvider,
      Provider<TaskPresenter> taskPresenterProvider) {
    return new ViewPageModule_ProvideNavigationHelperFactory(module, accountProvider, contentActionProvider, scrollHelperProvider, navigationLauncherProvider, taskPresenterProvider);
  }

  public static NavigationHelper provideNavigationHelper(ViewPageModule instance, Account account,
      ContentActionProvider contentActionProvider, AnchorScrollHelper scrollHelper,
      NavigationHelper.NavigationLauncher navigationLauncher, TaskPresenter taskPresenter) {
    // If the module returns a null NavigationHelper, this throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideNavigationHelper(account, contentActionProvider, scrollHelper, navigationLauncher, taskPresenter));
  }
}
