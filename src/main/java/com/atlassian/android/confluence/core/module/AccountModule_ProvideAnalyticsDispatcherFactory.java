/*
 * Builds the analytics dispatcher. It passes the app, an OkHttpClient and the anonymous events
 * tracker, each taken from its provider, to AccountModule.provideAnalyticsDispatcher. get reads
 * all three providers on every call, and the static method rejects a null result from the module.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.server.analytics.api.AnonymousEventsTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AccountModule_ProvideAnalyticsDispatcherFactory implements Factory<ConnieAnalyticsDispatcher> {
  private final AccountModule module;

  private final Provider<ConfluenceApp> confluenceAppProvider;

  /**
   * The client comes from whichever OkHttpClient binding the component supplies for this slot. It
   * is not taken from the authenticated client factory shown here.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<AnonymousEventsTracker> anonymousEventsTrackerProvider;

  public AccountModule_ProvideAnalyticsDispatcherFactory(
      AccountModule module,
      Provider<ConfluenceApp> confluenceAppProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<AnonymousEventsTracker> anonymousEventsTrackerProvider) {
    this.module = module;
    this.confluenceAppProvider = confluenceAppProvider;
    this.clientProvider = clientProvider;
    this.anonymousEventsTrackerProvider = anonymousEventsTrackerProvider;
  }

  @Override
  public ConnieAnalyticsDispatcher get() {
    // Providers are called left to right in argument order, app first and tracker last, before the
    // module method runs.
    return provideAnalyticsDispatcher(module, confluenceAppProvider.get(), clientProvider.get(), anonymousEventsTrackerProvider.get());
  }

  public static AccountModule_ProvideAnalyticsDispatcherFactory create(
      AccountModule module,
      Provider<ConfluenceApp> confluenceAppProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<AnonymousEventsTracker> anonymousEventsTrackerProvider) {
    // Only stores the module and the providers. None of the inputs are resolved until get is
    // called.
    return new AccountModule_ProvideAnalyticsDispatcherFactory(module, confluenceAppProvider, clientProvider, anonymousEventsTrackerProvider);
  }

  public static ConnieAnalyticsDispatcher provideAnalyticsDispatcher(AccountModule instance,
      ConfluenceApp app, OkHttpClient client, AnonymousEventsTracker anonymousEventsTracker) {
    // A null dispatcher from the module causes a NullPointerException here instead of being handed
    // to the classes that receive it.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsDispatcher(app, client, anonymousEventsTracker));
  }
}
