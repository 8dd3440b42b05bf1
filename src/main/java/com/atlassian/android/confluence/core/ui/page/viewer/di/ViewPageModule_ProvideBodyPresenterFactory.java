/*
 * Dagger factory for BodyPresenter. It resolves a BodyStore and a LoadingStateStore from its
 * providers and hands them to ViewPageModule.provideBodyPresenter, rejecting a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyStore;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewPageModule_ProvideBodyPresenterFactory implements Factory<BodyPresenter> {
  private final ViewPageModule module;

  private final Provider<BodyStore> bodyStoreProvider;

  private final Provider<LoadingStateStore> loadingStateStoreProvider;

  // The providers are kept rather than resolved here, so no dependency is built until get() is
  // called.
  public ViewPageModule_ProvideBodyPresenterFactory(ViewPageModule module,
      Provider<BodyStore> bodyStoreProvider, Provider<LoadingStateStore> loadingStateStoreProvider) {
    this.module = module;
    this.bodyStoreProvider = bodyStoreProvider;
    this.loadingStateStoreProvider = loadingStateStoreProvider;
  }

  @Override
  public BodyPresenter get() {
    // Arguments are evaluated left to right, so the BodyStore is resolved before the
    // LoadingStateStore. Each call resolves both again and makes a new presenter.
    return provideBodyPresenter(module, bodyStoreProvider.get(), loadingStateStoreProvider.get());
  }

  public static ViewPageModule_ProvideBodyPresenterFactory create(ViewPageModule module,
      Provider<BodyStore> bodyStoreProvider, Provider<LoadingStateStore> loadingStateStoreProvider) {
    return new ViewPageModule_ProvideBodyPresenterFactory(module, bodyStoreProvider, loadingStateStoreProvider);
  }

  public static BodyPresenter provideBodyPresenter(ViewPageModule module, BodyStore bodyStore,
      LoadingStateStore loadingStateStore) {
    // A null return from the module makes checkNotNullFromProvides throw a NullPointerException
    // instead of passing null on.
    return Preconditions.checkNotNullFromProvides(module.provideBodyPresenter(bodyStore, loadingStateStore));
  }
}
