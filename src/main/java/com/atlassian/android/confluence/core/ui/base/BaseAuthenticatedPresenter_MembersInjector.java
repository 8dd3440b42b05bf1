/*
 * Sets the four injected fields of a BaseAuthenticatedPresenter: analytics, account provider,
 * account and eyeball logger. Each static method assigns one field directly on the instance, for
 * any view type V. The provider and logger must be set before the presenter subscribes in its
 * constructor.
 */
package com.atlassian.android.confluence.core.ui.base;

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.analytics.EyeballEventLogger;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public final class BaseAuthenticatedPresenter_MembersInjector<V extends MvpView> {
  public static <V extends MvpView> void injectAnalytics(
      BaseAuthenticatedPresenter<V> instance, ConnieAnalyticsDispatcher analytics) {
    instance.analytics = analytics;
  }

  public static <V extends MvpView> void injectAccountProvider(
      BaseAuthenticatedPresenter<V> instance, AccountProvider accountProvider) {
    instance.accountProvider = accountProvider;
  }

  /**
   * This field holds a single injected account. Later updates from accountProvider go to
   * onAccountUpdated and do not change it.
   */
  public static <V extends MvpView> void injectAccount(BaseAuthenticatedPresenter<V> instance,
      Account account) {
    instance.account = account;
  }

  public static <V extends MvpView> void injectEyeballEventLogger(
      BaseAuthenticatedPresenter<V> instance, EyeballEventLogger eyeballEventLogger) {
    instance.eyeballEventLogger = eyeballEventLogger;
  }
}
