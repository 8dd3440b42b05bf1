/*
 * Sets the adapter's package-visible commentStore field directly, so it must share the adapter's
 * package.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.empty;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;

public final class CommentEmptyAdapter_MembersInjector {
  public static void injectCommentStore(CommentEmptyAdapter instance, CommentStore commentStore) {
    instance.commentStore = commentStore;
  }
}
