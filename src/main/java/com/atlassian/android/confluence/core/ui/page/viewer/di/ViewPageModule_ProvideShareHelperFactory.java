/*
 * Dagger factory for ShareHelper. It combines the current Account, a ShareHelper.ShareLauncher and
 * ViewPageAnalytics, each pulled from its provider on every get(), and passes them to the module's
 * provideShareHelper. The module's result is checked for null.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a share helper for the account, handing shares to the launcher.
 */
public final class ViewPageModule_ProvideShareHelperFactory implements Factory<ShareHelper> {
  private final ViewPageModule module;

  /**
   * Account is resolved through a provider, so each get() reads whatever account binding the
   * component currently exposes.
   */
  private final Provider<Account> accountProvider;

  /**
   * The launcher type is nested in ShareHelper, and its binding comes from the module's
   * provideShareLauncher.
   */
  private final Provider<ShareHelper.ShareLauncher> shareLauncherProvider;

  private final Provider<ViewPageAnalytics> viewPageAnalyticsProvider;

  public ViewPageModule_ProvideShareHelperFactory(ViewPageModule module, Provider<Account> accountProvider, Provider<ShareHelper.ShareLauncher> shareLauncherProvider, Provider<ViewPageAnalytics> viewPageAnalyticsProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
    this.shareLauncherProvider = shareLauncherProvider;
    this.viewPageAnalyticsProvider = viewPageAnalyticsProvider;
  }

  @Override
  public ShareHelper get() {
    // Arguments are fetched in the module method's order: account, launcher, then analytics.
    return provideShareHelper(module, accountProvider.get(), shareLauncherProvider.get(), viewPageAnalyticsProvider.get());
  }

  public static ViewPageModule_ProvideShareHelperFactory create(ViewPageModule module, Provider<Account> accountProvider, Provider<ShareHelper.ShareLauncher> shareLauncherProvider, Provider<ViewPageAnalytics> viewPageAnalyticsProvider) {
    return new ViewPageModule_ProvideShareHelperFactory(module, accountProvider, shareLauncherProvider, viewPageAnalyticsProvider);
  }

  /**
   * Static form for callers that already have the three values.
   */
  public static ShareHelper provideShareHelper(ViewPageModule instance, Account account, ShareHelper.ShareLauncher shareLauncher, ViewPageAnalytics viewPageAnalytics) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideShareHelper(account, shareLauncher, viewPageAnalytics));
  }
}
