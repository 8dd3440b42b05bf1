/*
 * Writes a NotificationProvider straight into a NotificationListPresenter's field, so the
 * presenter is filled in after construction.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification;

import com.atlassian.android.confluence.core.model.provider.notification.NotificationProvider;

public final class NotificationListPresenter_MembersInjector {

  public static void injectNotificationProvider(NotificationListPresenter instance, NotificationProvider notificationProvider) {
    instance.notificationProvider = notificationProvider;
  }
}
