/*
 * Assigns a NotificationSettingsProvider straight into the presenter's package-private field,
 * which is why that field and this class share a package.
 */
package com.atlassian.android.confluence.core.ui.settings.notifications;

import com.atlassian.android.confluence.core.model.provider.notification.settings.NotificationSettingsProvider;

public final class NotificationSettingsPresenter_MembersInjector {

  public static void injectNotificationSettingsProvider(
      NotificationSettingsPresenter instance,
      NotificationSettingsProvider notificationSettingsProvider) {
    instance.notificationSettingsProvider = notificationSettingsProvider;
  }
}
