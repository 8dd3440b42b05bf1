/*
 * Builds a NotificationChannelHelper from the app and its AppPrefs. On every get(), both values
 * are read from their providers and handed, through the static helper, to
 * ConfluenceModule.provideNotificationChannelHelper, and a null result from the module throws.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.notification.NotificationChannelHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideNotificationChannelHelperFactory implements Factory<NotificationChannelHelper> {
  private final ConfluenceModule module;

  private final Provider<ConfluenceApp> confluenceAppProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public ConfluenceModule_ProvideNotificationChannelHelperFactory(ConfluenceModule module,
      Provider<ConfluenceApp> confluenceAppProvider, Provider<AppPrefs> appPrefsProvider) {
    this.module = module;
    this.confluenceAppProvider = confluenceAppProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  @Override
  public NotificationChannelHelper get() {
    // Each call reads both providers afresh and calls the module again. Nothing is cached in this
    // factory.
    return provideNotificationChannelHelper(module, confluenceAppProvider.get(), appPrefsProvider.get());
  }

  public static ConfluenceModule_ProvideNotificationChannelHelperFactory create(
      ConfluenceModule module, Provider<ConfluenceApp> confluenceAppProvider,
      Provider<AppPrefs> appPrefsProvider) {
    return new ConfluenceModule_ProvideNotificationChannelHelperFactory(module, confluenceAppProvider, appPrefsProvider);
  }

  // This is static, so it can be called with ready-made arguments and skip the Provider step that
  // get() uses.
  public static NotificationChannelHelper provideNotificationChannelHelper(ConfluenceModule instance,
      ConfluenceApp confluenceApp, AppPrefs appPrefs) {
    // A null return from the module method becomes a NullPointerException here instead of reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationChannelHelper(confluenceApp, appPrefs));
  }
}
