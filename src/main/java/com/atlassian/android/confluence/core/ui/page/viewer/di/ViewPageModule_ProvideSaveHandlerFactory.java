/*
 * Dagger factory for SavePresenter. It holds the module and five providers, pulls one value from
 * each provider on every get(), and passes them to the module's provideSaveHandler. The static
 * provideSaveHandler does the same work for a caller that already holds the dependency values. The
 * module's return value is checked for null before it is handed out.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.SavePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() builds a presenter and registers it with the creation notifier for view creation and
 * configuration changes.
 */
public final class ViewPageModule_ProvideSaveHandlerFactory implements Factory<SavePresenter> {
  private final ViewPageModule module;

  /**
   * The creation notifier is passed in so the built presenter can be tied to view-creation events.
   */
  private final Provider<ViewCreationNotifier> viewCreationNotifierProvider;

  /**
   * Store whose value is handed to the module with each presenter that is built.
   */
  private final Provider<MetadataStore> metadataStoreProvider;

  private final Provider<NpsLauncher> npsLauncherProvider;

  /**
   * Despite its name, this field is the Provider, and get() on it yields the
   * ViewPageNetworkProvider itself.
   */
  private final Provider<ViewPageNetworkProvider> networkProvider;

  /**
   * Whether every presenter sees the same analytics object depends on how the component scoped
   * this provider, not on this factory.
   */
  private final Provider<ViewPageAnalytics> viewPageAnalyticsProvider;

  public ViewPageModule_ProvideSaveHandlerFactory(ViewPageModule module, Provider<ViewCreationNotifier> viewCreationNotifierProvider, Provider<MetadataStore> metadataStoreProvider, Provider<NpsLauncher> npsLauncherProvider, Provider<ViewPageNetworkProvider> networkProvider, Provider<ViewPageAnalytics> viewPageAnalyticsProvider) {
    this.module = module;
    this.viewCreationNotifierProvider = viewCreationNotifierProvider;
    this.metadataStoreProvider = metadataStoreProvider;
    this.npsLauncherProvider = npsLauncherProvider;
    this.networkProvider = networkProvider;
    this.viewPageAnalyticsProvider = viewPageAnalyticsProvider;
  }

  @Override
  public SavePresenter get() {
    // Providers are queried in parameter order, and once per call, so an unscoped provider gives
    // each new SavePresenter its own fresh dependency.
    return provideSaveHandler(module, viewCreationNotifierProvider.get(), metadataStoreProvider.get(), npsLauncherProvider.get(), networkProvider.get(), viewPageAnalyticsProvider.get());
  }

  public static ViewPageModule_ProvideSaveHandlerFactory create(ViewPageModule module, Provider<ViewCreationNotifier> viewCreationNotifierProvider, Provider<MetadataStore> metadataStoreProvider, Provider<NpsLauncher> npsLauncherProvider, Provider<ViewPageNetworkProvider> networkProvider, Provider<ViewPageAnalytics> viewPageAnalyticsProvider) {
    return new ViewPageModule_ProvideSaveHandlerFactory(module, viewCreationNotifierProvider, metadataStoreProvider, npsLauncherProvider, networkProvider, viewPageAnalyticsProvider);
  }

  /**
   * Static and stateless: it needs no factory instance, only the module and the five values, in
   * the same order as the module method takes them.
   */
  public static SavePresenter provideSaveHandler(ViewPageModule instance, ViewCreationNotifier viewCreationNotifier, MetadataStore metadataStore, NpsLauncher npsLauncher, ViewPageNetworkProvider networkProvider, ViewPageAnalytics viewPageAnalytics) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSaveHandler(viewCreationNotifier, metadataStore, npsLauncher, networkProvider, viewPageAnalytics));
  }
}
