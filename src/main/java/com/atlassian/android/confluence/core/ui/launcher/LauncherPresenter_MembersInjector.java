/*
 * Sets each of the presenter's dependencies by assigning it straight into a package-visible field,
 * with one static method per dependency. Nothing here checks for null or enforces an order. The
 * caller must therefore run a setter before the presenter uses the matching field.
 */
package com.atlassian.android.confluence.core.ui.launcher;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider;
import com.atlassian.android.confluence.core.push.RegistrationServiceHelper;
import com.atlassian.server.appconfig.AppConfigProvider;
import com.atlassian.server.auth.login.LastKnownServerInstancesStore;

public final class LauncherPresenter_MembersInjector {
  public static void injectAccountProvider(LauncherPresenter instance,
      AccountProvider accountProvider) {
    instance.accountProvider = accountProvider;
  }

  public static void injectAppConfigProvider(LauncherPresenter instance,
      AppConfigProvider appConfigProvider) {
    instance.appConfigProvider = appConfigProvider;
  }

  /**
   * The context is typed as the application class rather than a plain Context.
   */
  public static void injectContext(LauncherPresenter instance, ConfluenceApp context) {
    instance.context = context;
  }

  public static void injectAnonymousAnalytics(LauncherPresenter instance,
      ConnieAnalyticsDispatcher anonymousAnalytics) {
    instance.anonymousAnalytics = anonymousAnalytics;
  }

  public static void injectRegistrationServiceHelper(LauncherPresenter instance,
      RegistrationServiceHelper registrationServiceHelper) {
    instance.registrationServiceHelper = registrationServiceHelper;
  }

  public static void injectLastKnownServerInstancesStore(LauncherPresenter instance,
      LastKnownServerInstancesStore lastKnownServerInstancesStore) {
    instance.lastKnownServerInstancesStore = lastKnownServerInstancesStore;
  }
}
