/*
 * Dagger member injector that sets the notificationActonHandler field of a
 * NotificationActionService. injectMembers takes one handler from the stored provider on each call
 * and passes it to the static setter, which can also be called directly to set the field without a
 * provider.
 */
package com.atlassian.android.confluence.core.notification;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NotificationActionService_MembersInjector implements MembersInjector<NotificationActionService> {
  private final Provider<NotificationActionHandler> notificationActonHandlerProvider;

  public NotificationActionService_MembersInjector(
      Provider<NotificationActionHandler> notificationActonHandlerProvider) {
    this.notificationActonHandlerProvider = notificationActonHandlerProvider;
  }

  @Override
  public void injectMembers(NotificationActionService instance) {
    NotificationActionService_MembersInjector.injectNotificationActonHandler(instance, notificationActonHandlerProvider.get());
  }

  public static void injectNotificationActonHandler(NotificationActionService instance,
      NotificationActionHandler notificationActonHandler) {
    instance.notificationActonHandler = notificationActonHandler;
  }
}
