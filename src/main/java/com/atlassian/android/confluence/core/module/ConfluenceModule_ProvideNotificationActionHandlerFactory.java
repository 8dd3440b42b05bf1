/*
 * Supplies a NotificationActionHandler by passing six dependencies to
 * ConfluenceModule.provideNotificationActionHandler. The constructor only stores the module and
 * six Provider objects. Each get() pulls one value from every provider and passes them in a fixed
 * order to the static provideNotificationActionHandler, which calls the module and rejects a null
 * result. No handler is kept here, so every get() asks the module again.
 */
package com.atlassian.android.confluence.core.module;

import androidx.core.app.NotificationManagerCompat;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider;
import com.atlassian.android.confluence.core.notification.NotificationActionHandler;
import com.atlassian.android.confluence.core.notification.NotificationChannelHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideNotificationActionHandlerFactory implements Factory<NotificationActionHandler> {
  // The module whose provideNotificationActionHandler does the real construction; every get() call
  // uses this same instance.
  private final ConfluenceModule module;

  private final Provider<ConfluenceApp> confluenceAppProvider;

  private final Provider<AccountProvider> accountProvider;

  // Both scheduler providers share the type Provider<Scheduler>, so only their position tells them
  // apart. Swapping ioSchedulerProvider and mainSchedulerProvider in the constructor or in a call
  // would still compile, but the module would get the wrong scheduler.
  private final Provider<Scheduler> ioSchedulerProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private final Provider<NotificationChannelHelper> notificationChannelHelperProvider;

  public ConfluenceModule_ProvideNotificationActionHandlerFactory(ConfluenceModule module,
      Provider<ConfluenceApp> confluenceAppProvider, Provider<AccountProvider> accountProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationChannelHelper> notificationChannelHelperProvider) {
    this.module = module;
    this.confluenceAppProvider = confluenceAppProvider;
    this.accountProvider = accountProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.notificationChannelHelperProvider = notificationChannelHelperProvider;
  }

  @Override
  public NotificationActionHandler get() {
    // Java evaluates arguments left to right, so the providers are queried in the listed order
    // before the module method runs. If any provider throws, the module is never called.
    return provideNotificationActionHandler(module, confluenceAppProvider.get(), accountProvider.get(), ioSchedulerProvider.get(), mainSchedulerProvider.get(), notificationManagerCompatProvider.get(), notificationChannelHelperProvider.get());
  }

  public static ConfluenceModule_ProvideNotificationActionHandlerFactory create(
      ConfluenceModule module, Provider<ConfluenceApp> confluenceAppProvider,
      Provider<AccountProvider> accountProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      Provider<NotificationChannelHelper> notificationChannelHelperProvider) {
    return new ConfluenceModule_ProvideNotificationActionHandlerFactory(module, confluenceAppProvider, accountProvider, ioSchedulerProvider, mainSchedulerProvider, notificationManagerCompatProvider, notificationChannelHelperProvider);
  }

  public static NotificationActionHandler provideNotificationActionHandler(
      ConfluenceModule instance, ConfluenceApp confluenceApp, AccountProvider accountProvider,
      Scheduler ioScheduler, Scheduler mainScheduler,
      NotificationManagerCompat notificationManagerCompat,
      NotificationChannelHelper notificationChannelHelper) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so no
    // null handler reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationActionHandler(confluenceApp, accountProvider, ioScheduler, mainScheduler, notificationManagerCompat, notificationChannelHelper));
  }
}
