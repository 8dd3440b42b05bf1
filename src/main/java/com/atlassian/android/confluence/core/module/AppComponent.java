/*
 * Declares the application-level injection entry points. There is one inject method for each class
 * that receives fields from the graph, a create method that builds an AccountComponent from an
 * AccountModule, and a direct accessor for the analytics dispatcher.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.deeplink.DeepLinkDispatchActivity;
import com.atlassian.android.confluence.core.deeplink.SwitchInstanceHandler;
import com.atlassian.android.confluence.core.notification.NotificationActionService;
import com.atlassian.android.confluence.core.push.PushReceiverService;
import com.atlassian.android.confluence.core.push.PushRegistrationWorker;
import com.atlassian.android.confluence.core.ui.launcher.LauncherActivity;
import com.atlassian.android.confluence.core.ui.launcher.LauncherPresenter;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsActivity;

public interface AppComponent {
  /**
   * Each inject overload fills the injectable members of the given instance. The static argument
   * type picks the overload, so a subclass passed here gets only the members known for the
   * parameter type.
   */
  void inject(ConfluenceApp app);

  AccountComponent create(AccountModule accountModule);

  void inject(DeepLinkDispatchActivity activity);

  void inject(SwitchInstanceHandler switchInstanceHandler);

  void inject(LauncherActivity activity);

  void inject(LauncherPresenter presenter);

  void inject(PushReceiverService pushReceiverService);

  void inject(PushRegistrationWorker pushRegistrationWorker);

  void inject(NotificationActionService notificationActionService);

  void inject(NotificationSettingsActivity notificationSettingsActivity);

  /**
   * Lets code that has no inject target fetch the dispatcher straight from the graph.
   */
  ConnieAnalyticsDispatcher anonymousEventLogger();
}
