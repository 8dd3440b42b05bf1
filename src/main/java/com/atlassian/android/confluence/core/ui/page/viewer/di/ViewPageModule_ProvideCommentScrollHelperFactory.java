/*
 * Dagger factory for CommentScrollHelper. It resolves a CommentStore and a LoadingStateStore from
 * its providers and passes them to ViewPageModule.provideCommentScrollHelper. The module adds the
 * shared ViewDelegate as the first constructor argument, so no view provider is needed here, and a
 * null result is rejected.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewPageModule_ProvideCommentScrollHelperFactory implements Factory<CommentScrollHelper> {
  private final ViewPageModule module;

  private final Provider<CommentStore> commentStoreProvider;

  private final Provider<LoadingStateStore> loadingStateStoreProvider;

  // Only the providers are stored, so both stores stay unresolved until get() runs.
  public ViewPageModule_ProvideCommentScrollHelperFactory(ViewPageModule module,
      Provider<CommentStore> commentStoreProvider,
      Provider<LoadingStateStore> loadingStateStoreProvider) {
    this.module = module;
    this.commentStoreProvider = commentStoreProvider;
    this.loadingStateStoreProvider = loadingStateStoreProvider;
  }

  @Override
  public CommentScrollHelper get() {
    // The CommentStore is resolved before the LoadingStateStore. The module builds a new helper on
    // each call.
    return provideCommentScrollHelper(module, commentStoreProvider.get(), loadingStateStoreProvider.get());
  }

  public static ViewPageModule_ProvideCommentScrollHelperFactory create(ViewPageModule module,
      Provider<CommentStore> commentStoreProvider,
      Provider<LoadingStateStore> loadingStateStoreProvider) {
    return new ViewPageModule_ProvideCommentScrollHelperFactory(module, commentStoreProvider, loadingStateStoreProvider);
  }

  public static CommentScrollHelper provideCommentScrollHelper(ViewPageModule module, CommentStore commentStore,
      LoadingStateStore loadingStateStore) {
    // checkNotNullFromProvides throws a NullPointerException if the module hands back null.
    return Preconditions.checkNotNullFromProvides(module.provideCommentScrollHelper(commentStore, loadingStateStore));
  }
}
