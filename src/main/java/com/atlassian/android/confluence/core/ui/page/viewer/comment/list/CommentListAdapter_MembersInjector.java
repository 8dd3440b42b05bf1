/*
 * Assigns the adapter's presenter, which the constructor attaches to right after injection.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.list;

public final class CommentListAdapter_MembersInjector {
  public static void injectPresenter(CommentListAdapter instance, CommentListPresenter presenter) {
    instance.presenter = presenter;
  }
}
