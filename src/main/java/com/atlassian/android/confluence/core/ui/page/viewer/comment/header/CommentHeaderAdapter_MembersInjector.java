/*
 * Sets the header adapter's package-visible commentStore field directly, so it must share the
 * adapter's package.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.header;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;

public final class CommentHeaderAdapter_MembersInjector {
  public static void injectCommentStore(CommentHeaderAdapter instance, CommentStore commentStore) {
    instance.commentStore = commentStore;
  }
}
