/*
 * Static setters, one per dependency, that assign objects straight into a ConfluenceApp's fields.
 * None of them checks for null or guards against a second call, so whoever calls them decides the
 * order and must finish before the app reads those fields.
 */
package com.atlassian.android.confluence.core;

import androidx.work.WorkManager;

import com.atlassian.android.common.ui.theme.ThemeProvider;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.push.RegistrationServiceHelper;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.server.common.SessionCookieStore;

public final class ConfluenceApp_MembersInjector {
  public static void injectDbClient(ConfluenceApp instance, DbClient dbClient) {
    instance.dbClient = dbClient;
  }

  public static void injectRegistrationServiceHelper(ConfluenceApp instance,
      RegistrationServiceHelper registrationServiceHelper) {
    instance.registrationServiceHelper = registrationServiceHelper;
  }

  public static void injectAppPrefs(ConfluenceApp instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }

  public static void injectSessionCookieStore(ConfluenceApp instance,
      SessionCookieStore sessionCookieStore) {
    instance.sessionCookieStore = sessionCookieStore;
  }

  public static void injectWorkManager(ConfluenceApp instance, WorkManager workManager) {
    instance.workManager = workManager;
  }

  /**
   * The analytics dispatcher is stored in a field named tracker.
   */
  public static void injectTracker(ConfluenceApp instance, ConnieAnalyticsDispatcher tracker) {
    instance.tracker = tracker;
  }

  public static void injectThemeProvider(ConfluenceApp instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}
