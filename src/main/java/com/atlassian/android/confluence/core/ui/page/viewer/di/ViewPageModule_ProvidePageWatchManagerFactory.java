/*
 * Supplies the PageWatchManager, which takes more inputs than any other factory in this package. A
 * PageWatchView, a PageIdProvider, the MetadataStore, the network provider, page analytics and
 * AppPrefs are all passed to ViewPageModule.providePageWatchManager. The constructor and create
 * only store the six Providers. get() resolves them in parameter order and hands them to the
 * static providePageWatchManager, which calls the module and rejects a null result. ViewPageModule
 * also provides the view and id inputs, with no arguments.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewPageModule_ProvidePageWatchManagerFactory implements Factory<PageWatchManager> {
  private final ViewPageModule module;

  /**
   * PageWatchView is nested inside PageWatchManager, so the manager is given a view contract that
   * it declares itself. The module supplies this view through providePageWatchView.
   */
  private final Provider<PageWatchManager.PageWatchView> pageWatchViewProvider;

  private final Provider<PageIdProvider> pageIdProvider;

  private final Provider<MetadataStore> metadataStoreProvider;

  private final Provider<ViewPageNetworkProvider> networkProvider;

  private final Provider<ViewPageAnalytics> analyticsProvider;

  private final Provider<AppPrefs> appPrefsProvider;

  public ViewPageModule_ProvidePageWatchManagerFactory(ViewPageModule module,
      Provider<PageWatchManager.PageWatchView> pageWatchViewProvider, Provider<PageIdProvider> pageIdProvider,
      Provider<MetadataStore> metadataStoreProvider,
      Provider<ViewPageNetworkProvider> networkProvider,
      Provider<ViewPageAnalytics> analyticsProvider, Provider<AppPrefs> appPrefsProvider) {
    this.module = module;
    this.pageWatchViewProvider = pageWatchViewProvider;
    this.pageIdProvider = pageIdProvider;
    this.metadataStoreProvider = metadataStoreProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
    this.appPrefsProvider = appPrefsProvider;
  }

  @Override
  public PageWatchManager get() {
    // All six Providers are read on each call, left to right. If any of them throws, the call
    // stops before the module is reached.
    return providePageWatchManager(module, pageWatchViewProvider.get(), pageIdProvider.get(), metadataStoreProvider.get(), networkProvider.get(), analyticsProvider.get(), appPrefsProvider.get());
  }

  public static ViewPageModule_ProvidePageWatchManagerFactory create(ViewPageModule module,
      Provider<PageWatchManager.PageWatchView> pageWatchViewProvider, Provider<PageIdProvider> pageIdProvider,
      Provider<MetadataStore> metadataStoreProvider,
      Provider<ViewPageNetworkProvider> networkProvider,
      Provider<ViewPageAnalytics> analyticsProvider, Provider<AppPrefs> appPrefsProvider) {
    return new ViewPageModule_ProvidePageWatchManagerFactory(module, pageWatchViewProvider, pageIdProvider, metadataStoreProvider, networkProvider, analyticsProvider, appPrefsProvider);
  }

  public static PageWatchManager providePageWatchManager(ViewPageModule instance,
      PageWatchManager.PageWatchView pageWatchView, PageIdProvider pageIdProvider, MetadataStore metadataStore,
      ViewPageNetworkProvider networkProvider, ViewPageAnalytics pageAnalytics, AppPrefs appPrefs) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePageWatchManager(pageWatchView, pageIdProvider, metadataStore, networkProvider, pageAnalytics, appPrefs));
  }
}
