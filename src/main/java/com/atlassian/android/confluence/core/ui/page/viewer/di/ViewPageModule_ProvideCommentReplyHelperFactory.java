/*
 * Dagger factory for the CommentInputPresenter that ViewPageModule.provideCommentReplyHelper
 * builds. It holds one provider for each injected input: the comment scroll helper, the comment
 * store, the network provider, the analytics and the page watch manager. It resolves all five on
 * each get() and passes them to the module. The module adds the shared ViewDelegate itself, in two
 * constructor slots, so this factory has no view provider. A null result is rejected with a
 * NullPointerException.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewPageModule_ProvideCommentReplyHelperFactory implements Factory<CommentInputPresenter> {
  private final ViewPageModule module;

  private final Provider<CommentScrollHelper> scrollHelperProvider;

  private final Provider<CommentStore> commentStoreProvider;

  private final Provider<ViewPageNetworkProvider> networkProvider;

  private final Provider<ViewPageAnalytics> viewPageAnalyticsProvider;

  private final Provider<PageWatchManager> pageWatchManagerProvider;

  // Only the providers are stored; nothing is resolved until get() is called.
  public ViewPageModule_ProvideCommentReplyHelperFactory(ViewPageModule module,
      Provider<CommentScrollHelper> scrollHelperProvider,
      Provider<CommentStore> commentStoreProvider,
      Provider<ViewPageNetworkProvider> networkProvider,
      Provider<ViewPageAnalytics> viewPageAnalyticsProvider,
      Provider<PageWatchManager> pageWatchManagerProvider) {
    this.module = module;
    this.scrollHelperProvider = scrollHelperProvider;
    this.commentStoreProvider = commentStoreProvider;
    this.networkProvider = networkProvider;
    this.viewPageAnalyticsProvider = viewPageAnalyticsProvider;
    this.pageWatchManagerProvider = pageWatchManagerProvider;
  }

  @Override
  public CommentInputPresenter get() {
    // Arguments are evaluated left to right, so the scroll helper is resolved first and the watch
    // manager last. Each call resolves all five again and yields a new presenter.
    return provideCommentReplyHelper(module,
        scrollHelperProvider.get(),
        commentStoreProvider.get(),
        networkProvider.get(),
        viewPageAnalyticsProvider.get(),
        pageWatchManagerProvider.get());
  }

  // Takes the same arguments as the constructor, in the same order, and simply wraps them.
  public static ViewPageModule_ProvideCommentReplyHelperFactory create(ViewPageModule module,
      Provider<CommentScrollHelper> scrollHelperProvider,
      Provider<CommentStore> commentStoreProvider,
      Provider<ViewPageNetworkProvider> networkProvider,
      Provider<ViewPageAnalytics> viewPageAnalyticsProvider,
      Provider<PageWatchManager> pageWatchManagerProvider) {
    return new ViewPageModule_ProvideCommentReplyHelperFactory(module, scrollHelperProvider, commentStoreProvider, networkProvider, viewPageAnalyticsProvider, pageWatchManagerProvider);
  }

  // Static, so a caller that already holds all five resolved objects can build the presenter
  // without going through providers.
  public static CommentInputPresenter provideCommentReplyHelper(ViewPageModule module,
      CommentScrollHelper scrollHelper,
      CommentStore commentStore,
      ViewPageNetworkProvider networkProvider,
      ViewPageAnalytics viewPageAnalytics,
      PageWatchManager pageWatchManager) {
    // The module call puts the page watch manager last, matching the parameter order of
    // provideCommentReplyHelper; a null return makes checkNotNullFromProvides throw.
    return Preconditions.checkNotNullFromProvides(module.provideCommentReplyHelper(scrollHelper, commentStore,
        networkProvider, viewPageAnalytics, pageWatchManager));
  }
}
