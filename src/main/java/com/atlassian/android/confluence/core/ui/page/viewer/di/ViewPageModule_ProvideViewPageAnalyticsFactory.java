/*
 * Dagger factory for ViewPageAnalytics. Each get() takes a ConnieAnalyticsDispatcher and a
 * MetadataStore from their providers and passes both to the module's provideViewPageAnalytics. The
 * result is checked for null.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Combines the account-level dispatcher with the page's metadata store; the module adds the page
 * presenter.
 */
public final class ViewPageModule_ProvideViewPageAnalyticsFactory implements Factory<ViewPageAnalytics> {
  private final ViewPageModule module;

  /**
   * The dispatcher is resolved through a provider on every get(), so this factory never holds a
   * dispatcher itself.
   */
  private final Provider<ConnieAnalyticsDispatcher> dispatcherProvider;

  /**
   * The same MetadataStore type also feeds the save-handler and network-provider factories.
   * Whether they share one store depends on the component's scoping.
   */
  private final Provider<MetadataStore> metadataStoreProvider;

  public ViewPageModule_ProvideViewPageAnalyticsFactory(ViewPageModule module, Provider<ConnieAnalyticsDispatcher> dispatcherProvider, Provider<MetadataStore> metadataStoreProvider) {
    this.module = module;
    this.dispatcherProvider = dispatcherProvider;
    this.metadataStoreProvider = metadataStoreProvider;
  }

  @Override
  public ViewPageAnalytics get() {
    // Dispatcher first, then store, matching the module method's parameters.
    return provideViewPageAnalytics(module, dispatcherProvider.get(), metadataStoreProvider.get());
  }

  public static ViewPageModule_ProvideViewPageAnalyticsFactory create(ViewPageModule module, Provider<ConnieAnalyticsDispatcher> dispatcherProvider, Provider<MetadataStore> metadataStoreProvider) {
    return new ViewPageModule_ProvideViewPageAnalyticsFactory(module, dispatcherProvider, metadataStoreProvider);
  }

  /**
   * Static form for callers that already hold the dispatcher and store.
   */
  public static ViewPageAnalytics provideViewPageAnalytics(ViewPageModule instance, ConnieAnalyticsDispatcher dispatcher, MetadataStore metadataStore) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewPageAnalytics(dispatcher, metadataStore));
  }
}
