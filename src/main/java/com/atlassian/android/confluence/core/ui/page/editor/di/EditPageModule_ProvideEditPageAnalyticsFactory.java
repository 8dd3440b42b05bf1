/*
 * Supplies EditPageAnalytics to Dagger: get() pulls a ConnieAnalyticsDispatcher from its provider,
 * hands it to the module's provideEditPageAnalytics, and passes the result through
 * Preconditions.checkNotNullFromProvides, so a null return throws instead of being injected.
 */
package com.atlassian.android.confluence.core.ui.page.editor.di;

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditPageModule_ProvideEditPageAnalyticsFactory implements Factory<EditPageAnalytics> {
  private final EditPageModule module;

  private final Provider<ConnieAnalyticsDispatcher> analyticsDispatcherProvider;

  public EditPageModule_ProvideEditPageAnalyticsFactory(EditPageModule module,
      Provider<ConnieAnalyticsDispatcher> analyticsDispatcherProvider) {
    this.module = module;
    this.analyticsDispatcherProvider = analyticsDispatcherProvider;
  }

  @Override
  public EditPageAnalytics get() {
    // The dispatcher is looked up on every get(); this factory keeps no instance of its own.
    return provideEditPageAnalytics(module, analyticsDispatcherProvider.get());
  }

  public static EditPageModule_ProvideEditPageAnalyticsFactory create(EditPageModule module,
      Provider<ConnieAnalyticsDispatcher> analyticsDispatcherProvider) {
    return new EditPageModule_ProvideEditPageAnalyticsFactory(module, analyticsDispatcherProvider);
  }

  /**
   * Static entry for callers that already hold a dispatcher, bypassing the provider while keeping
   * the same null check.
   */
  public static EditPageAnalytics provideEditPageAnalytics(EditPageModule instance,
      ConnieAnalyticsDispatcher analyticsDispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.provideEditPageAnalytics(analyticsDispatcher));
  }
}
