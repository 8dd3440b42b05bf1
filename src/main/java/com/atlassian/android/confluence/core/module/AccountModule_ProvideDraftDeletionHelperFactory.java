/*
 * Builds the DraftDeletionHelper. It passes a ContentProvider, an Rx Scheduler and the analytics
 * dispatcher to AccountModule.provideDraftDeletionHelper. get resolves all three providers on each
 * call, so the helper depends on the content and analytics bindings shown in this module. A null
 * result is rejected with a NullPointerException.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class AccountModule_ProvideDraftDeletionHelperFactory implements Factory<DraftDeletionHelper> {
  private final AccountModule module;

  private final Provider<ContentProvider> contentProvider;

  /**
   * Which Scheduler arrives here depends on the component's Scheduler binding. This factory passes
   * it through unchanged.
   */
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ConnieAnalyticsDispatcher> analyticsProvider;

  public AccountModule_ProvideDraftDeletionHelperFactory(
      AccountModule module,
      Provider<ContentProvider> contentProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConnieAnalyticsDispatcher> analyticsProvider) {
    this.module = module;
    this.contentProvider = contentProvider;
    this.schedulerProvider = schedulerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DraftDeletionHelper get() {
    // The content provider is resolved first, then the scheduler, then the analytics dispatcher.
    // Each resolution may build a new object if that binding is not scoped.
    return provideDraftDeletionHelper(module, contentProvider.get(), schedulerProvider.get(), analyticsProvider.get());
  }

  public static AccountModule_ProvideDraftDeletionHelperFactory create(
      AccountModule module,
      Provider<ContentProvider> contentProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConnieAnalyticsDispatcher> analyticsProvider) {
    return new AccountModule_ProvideDraftDeletionHelperFactory(module, contentProvider, schedulerProvider, analyticsProvider);
  }

  public static DraftDeletionHelper provideDraftDeletionHelper(AccountModule instance,
      ContentProvider contentProvider, Scheduler scheduler, ConnieAnalyticsDispatcher analytics) {
    // A null helper from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideDraftDeletionHelper(contentProvider, scheduler, analytics));
  }
}
