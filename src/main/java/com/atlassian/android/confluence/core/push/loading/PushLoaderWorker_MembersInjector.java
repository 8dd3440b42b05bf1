/*
 * Gives a PushLoaderWorker its notification provider, notification manager and app preferences.
 * Each static method assigns one field directly on the given instance. Calling a method again
 * replaces the earlier value.
 */
package com.atlassian.android.confluence.core.push.loading;

import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.model.provider.notification.NotificationProvider;
import com.atlassian.android.confluence.core.notification.NotificationManager;

public final class PushLoaderWorker_MembersInjector {
  public static void injectProvider(PushLoaderWorker instance, NotificationProvider provider) {
    instance.provider = provider;
  }

  public static void injectNotificationManager(PushLoaderWorker instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectAppPrefs(PushLoaderWorker instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
