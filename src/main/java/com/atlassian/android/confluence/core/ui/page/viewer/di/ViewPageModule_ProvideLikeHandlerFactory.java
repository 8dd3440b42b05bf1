/*
 * Supplies the LikePresenter by passing the MetadataStore, NpsLauncher, ViewPageNetworkProvider
 * and page analytics to ViewPageModule.provideLikeHandler. The constructor only stores the module
 * and the four Providers, and nothing is resolved until get(). get() reads each Provider in
 * parameter order and hands the values to the static provideLikeHandler. That static method can
 * also be called directly with resolved instances, and it is the one place where the null check is
 * applied.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.LikePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewPageModule_ProvideLikeHandlerFactory implements Factory<LikePresenter> {
  private final ViewPageModule module;

  private final Provider<MetadataStore> metadataStoreProvider;

  private final Provider<NpsLauncher> npsLauncherProvider;

  private final Provider<ViewPageNetworkProvider> networkProvider;

  private final Provider<ViewPageAnalytics> analyticsProvider;

  public ViewPageModule_ProvideLikeHandlerFactory(ViewPageModule module,
      Provider<MetadataStore> metadataStoreProvider, Provider<NpsLauncher> npsLauncherProvider,
      Provider<ViewPageNetworkProvider> networkProvider,
      Provider<ViewPageAnalytics> analyticsProvider) {
    this.module = module;
    this.metadataStoreProvider = metadataStoreProvider;
    this.npsLauncherProvider = npsLauncherProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LikePresenter get() {
    // The Providers are read on every get(), so a Provider that builds new objects gives fresh
    // inputs to each LikePresenter built here.
    return provideLikeHandler(module, metadataStoreProvider.get(), npsLauncherProvider.get(), networkProvider.get(), analyticsProvider.get());
  }

  public static ViewPageModule_ProvideLikeHandlerFactory create(ViewPageModule module,
      Provider<MetadataStore> metadataStoreProvider, Provider<NpsLauncher> npsLauncherProvider,
      Provider<ViewPageNetworkProvider> networkProvider,
      Provider<ViewPageAnalytics> analyticsProvider) {
    return new ViewPageModule_ProvideLikeHandlerFactory(module, metadataStoreProvider, npsLauncherProvider, networkProvider, analyticsProvider);
  }

  public static LikePresenter provideLikeHandler(ViewPageModule instance,
      MetadataStore metadataStore, NpsLauncher npsLauncher, ViewPageNetworkProvider networkProvider,
      ViewPageAnalytics analytics) {
    // If the module returns a null LikePresenter, a NullPointerException is raised here and null
    // never reaches the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideLikeHandler(metadataStore, npsLauncher, networkProvider, analytics));
  }
}
