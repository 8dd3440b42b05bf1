/*
 * Supplies an EditLauncherPresenter by asking ViewPageModule to build one from a
 * ViewCreationNotifier, the MetadataStore, the LoadingStateStore and the page analytics. The
 * instance form holds a Provider for each input and resolves them only when get() runs. The static
 * provideEditFabPresenter form takes values that are already resolved, so both paths end in the
 * same module call and the same null check.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.EditLauncherPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewPageModule_ProvideEditFabPresenterFactory implements Factory<EditLauncherPresenter> {
  private final ViewPageModule module;

  private final Provider<ViewCreationNotifier> viewCreationNotifierProvider;

  private final Provider<MetadataStore> metadataStoreProvider;

  private final Provider<LoadingStateStore> loadingStateStoreProvider;

  private final Provider<ViewPageAnalytics> viewPageAnalyticsProvider;

  public ViewPageModule_ProvideEditFabPresenterFactory(ViewPageModule module,
      Provider<ViewCreationNotifier> viewCreationNotifierProvider,
      Provider<MetadataStore> metadataStoreProvider,
      Provider<LoadingStateStore> loadingStateStoreProvider,
      Provider<ViewPageAnalytics> viewPageAnalyticsProvider) {
    this.module = module;
    this.viewCreationNotifierProvider = viewCreationNotifierProvider;
    this.metadataStoreProvider = metadataStoreProvider;
    this.loadingStateStoreProvider = loadingStateStoreProvider;
    this.viewPageAnalyticsProvider = viewPageAnalyticsProvider;
  }

  @Override
  public EditLauncherPresenter get() {
    // Each call resolves all four providers again, left to right, and calls the module again.
    // Nothing is cached here, so whether callers share one presenter depends on the module and on
    // how this factory is wrapped.
    return provideEditFabPresenter(module, viewCreationNotifierProvider.get(), metadataStoreProvider.get(), loadingStateStoreProvider.get(), viewPageAnalyticsProvider.get());
  }

  public static ViewPageModule_ProvideEditFabPresenterFactory create(ViewPageModule module,
      Provider<ViewCreationNotifier> viewCreationNotifierProvider,
      Provider<MetadataStore> metadataStoreProvider,
      Provider<LoadingStateStore> loadingStateStoreProvider,
      Provider<ViewPageAnalytics> viewPageAnalyticsProvider) {
    return new ViewPageModule_ProvideEditFabPresenterFactory(module, viewCreationNotifierProvider, metadataStoreProvider, loadingStateStoreProvider, viewPageAnalyticsProvider);
  }

  public static EditLauncherPresenter provideEditFabPresenter(ViewPageModule instance,
      ViewCreationNotifier viewCreationNotifier, MetadataStore metadataStore,
      LoadingStateStore loadingStateStore, ViewPageAnalytics viewPageAnalytics) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException
    // instead of passing null to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideEditFabPresenter(viewCreationNotifier, metadataStore, loadingStateStore, viewPageAnalytics));
  }
}
