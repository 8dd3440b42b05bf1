/*
 * Dagger factory for CommentListPresenter. It resolves a CommentStore from its provider and passes
 * it to ViewPageModule.provideCommentListPresenter, rejecting a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewPageModule_ProvideCommentListPresenterFactory implements Factory<CommentListPresenter> {
  private final ViewPageModule module;

  private final Provider<CommentStore> commentStoreProvider;

  public ViewPageModule_ProvideCommentListPresenterFactory(ViewPageModule module,
      Provider<CommentStore> commentStoreProvider) {
    this.module = module;
    this.commentStoreProvider = commentStoreProvider;
  }

  @Override
  public CommentListPresenter get() {
    // A new presenter is built on each call, with whatever CommentStore the provider returns at
    // that moment.
    return provideCommentListPresenter(module, commentStoreProvider.get());
  }

  public static ViewPageModule_ProvideCommentListPresenterFactory create(ViewPageModule module,
      Provider<CommentStore> commentStoreProvider) {
    return new ViewPageModule_ProvideCommentListPresenterFactory(module, commentStoreProvider);
  }

  // Static, so a caller holding a CommentStore can build the presenter without a Provider; a null
  // result from the module throws a NullPointerException.
  public static CommentListPresenter provideCommentListPresenter(ViewPageModule module, CommentStore commentStore) {
    return Preconditions.checkNotNullFromProvides(module.provideCommentListPresenter(commentStore));
  }
}
