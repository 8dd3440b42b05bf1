/*
 * Dagger factory for TaskPresenter. It holds the module and four providers: creation notifier,
 * network provider, analytics and body store. On each get() it pulls one value from each provider
 * and passes them, in that order, to the module's provideTaskPresenter. A null result from the
 * module is rejected.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyStore;
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Each get() builds a presenter and registers it with the creation notifier it is given.
 */
public final class ViewPageModule_ProvideTaskPresenterFactory implements Factory<TaskPresenter> {
  private final ViewPageModule module;

  /**
   * The notifier is handed to the module together with the presenter's other dependencies.
   */
  private final Provider<ViewCreationNotifier> viewCreationNotifierProvider;

  /**
   * This is a Provider of ViewPageNetworkProvider; the name drops the inner type.
   */
  private final Provider<ViewPageNetworkProvider> networkProvider;

  /**
   * Analytics is supplied per call. Sharing across presenters depends on the provider's scope.
   */
  private final Provider<ViewPageAnalytics> analyticsProvider;

  /**
   * Body store, passed last to the module method.
   */
  private final Provider<BodyStore> bodyStoreProvider;

  public ViewPageModule_ProvideTaskPresenterFactory(ViewPageModule module, Provider<ViewCreationNotifier> viewCreationNotifierProvider, Provider<ViewPageNetworkProvider> networkProvider, Provider<ViewPageAnalytics> analyticsProvider, Provider<BodyStore> bodyStoreProvider) {
    this.module = module;
    this.viewCreationNotifierProvider = viewCreationNotifierProvider;
    this.networkProvider = networkProvider;
    this.analyticsProvider = analyticsProvider;
    this.bodyStoreProvider = bodyStoreProvider;
  }

  @Override
  public TaskPresenter get() {
    // The order of the get() calls matches the module method's parameter order; reordering the
    // arguments would not compile unless the types happened to match.
    return provideTaskPresenter(module, viewCreationNotifierProvider.get(), networkProvider.get(), analyticsProvider.get(), bodyStoreProvider.get());
  }

  public static ViewPageModule_ProvideTaskPresenterFactory create(ViewPageModule module, Provider<ViewCreationNotifier> viewCreationNotifierProvider, Provider<ViewPageNetworkProvider> networkProvider, Provider<ViewPageAnalytics> analyticsProvider, Provider<BodyStore> bodyStoreProvider) {
    return new ViewPageModule_ProvideTaskPresenterFactory(module, viewCreationNotifierProvider, networkProvider, analyticsProvider, bodyStoreProvider);
  }

  /**
   * Usable without a factory instance when the four dependencies are already at hand.
   */
  public static TaskPresenter provideTaskPresenter(ViewPageModule instance, ViewCreationNotifier viewCreationNotifier, ViewPageNetworkProvider networkProvider, ViewPageAnalytics analytics, BodyStore bodyStore) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTaskPresenter(viewCreationNotifier, networkProvider, analytics, bodyStore));
  }
}
