/*
 * Static setters for the five package-private dependencies of CommentItemView, each storing one
 * argument in the matching field with no checks. The row's constructor runs injection before
 * inflating its layout. Reply taps, link and media clicks, attach and size changes all read these
 * fields, so every setter must be applied before the row is used.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.list;

import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;

public final class CommentItemView_MembersInjector {
  /**
   * Supplies the URL lookup that bind uses for the author avatar.
   */
  public static void injectProfilePictureProvider(CommentItemView instance,
      ProfilePictureProvider profilePictureProvider) {
    instance.profilePictureProvider = profilePictureProvider;
  }

  public static void injectNavigationHelper(CommentItemView instance,
      NavigationHelper navigationHelper) {
    instance.navigationHelper = navigationHelper;
  }

  public static void injectCommentInputPresenter(CommentItemView instance,
      CommentInputPresenter commentInputPresenter) {
    instance.commentInputPresenter = commentInputPresenter;
  }

  public static void injectNpsLauncher(CommentItemView instance, NpsLauncher npsLauncher) {
    instance.npsLauncher = npsLauncher;
  }

  public static void injectCommentScrollHelper(CommentItemView instance,
      CommentScrollHelper commentScrollHelper) {
    instance.commentScrollHelper = commentScrollHelper;
  }
}
