/*
 * Dagger factory for CommentStore. It resolves a LoadingStateStore from its provider and passes it
 * to ViewPageModule.provideCommentStore, rejecting a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewPageModule_ProvideCommentStoreFactory implements Factory<CommentStore> {
  private final ViewPageModule module;

  private final Provider<LoadingStateStore> loadingStateStoreProvider;

  public ViewPageModule_ProvideCommentStoreFactory(ViewPageModule module,
      Provider<LoadingStateStore> loadingStateStoreProvider) {
    this.module = module;
    this.loadingStateStoreProvider = loadingStateStoreProvider;
  }

  @Override
  public CommentStore get() {
    // Each call asks the provider for a LoadingStateStore and gets a new CommentStore back from
    // the module. Any notifier registration happens only inside the module's
    // provideLoadingStateStore, not here.
    return provideCommentStore(module, loadingStateStoreProvider.get());
  }

  public static ViewPageModule_ProvideCommentStoreFactory create(ViewPageModule module,
      Provider<LoadingStateStore> loadingStateStoreProvider) {
    return new ViewPageModule_ProvideCommentStoreFactory(module, loadingStateStoreProvider);
  }

  public static CommentStore provideCommentStore(ViewPageModule module, LoadingStateStore loadingStateStore) {
    // A null return from the module throws a NullPointerException rather than being handed to the
    // caller.
    return Preconditions.checkNotNullFromProvides(module.provideCommentStore(loadingStateStore));
  }
}
