/*
 * Supplies the LoadingStateStore by passing the ViewCreationNotifier to
 * ViewPageModule.provideLoadingStateStore. get() resolves the notifier Provider and delegates to
 * the static provideLoadingStateStore, which holds the null check, so both routes behave the same.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewPageModule_ProvideLoadingStateStoreFactory implements Factory<LoadingStateStore> {
  private final ViewPageModule module;

  private final Provider<ViewCreationNotifier> viewCreationNotifierProvider;

  public ViewPageModule_ProvideLoadingStateStoreFactory(ViewPageModule module,
      Provider<ViewCreationNotifier> viewCreationNotifierProvider) {
    this.module = module;
    this.viewCreationNotifierProvider = viewCreationNotifierProvider;
  }

  @Override
  public LoadingStateStore get() {
    // The notifier Provider is read only here, when the call is made, and never in the constructor
    // or in create.
    return provideLoadingStateStore(module, viewCreationNotifierProvider.get());
  }

  public static ViewPageModule_ProvideLoadingStateStoreFactory create(ViewPageModule module,
      Provider<ViewCreationNotifier> viewCreationNotifierProvider) {
    return new ViewPageModule_ProvideLoadingStateStoreFactory(module, viewCreationNotifierProvider);
  }

  public static LoadingStateStore provideLoadingStateStore(ViewPageModule instance,
      ViewCreationNotifier viewCreationNotifier) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLoadingStateStore(viewCreationNotifier));
  }
}
