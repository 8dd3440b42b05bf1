/*
 * Static setters, one per package-private dependency of CommentInputView, each storing its
 * argument in the matching field. The view's constructor reads these fields right after injection.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.input;

import com.atlassian.android.confluence.core.ui.page.viewer.di.WindowProvider;

public final class CommentInputView_MembersInjector {
  public static void injectPresenter(CommentInputView instance, CommentInputPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectMentionServiceFactory(CommentInputView instance,
      MentionServiceFactory mentionServiceFactory) {
    instance.mentionServiceFactory = mentionServiceFactory;
  }

  public static void injectWindowProvider(CommentInputView instance,
      WindowProvider windowProvider) {
    instance.windowProvider = windowProvider;
  }
}
