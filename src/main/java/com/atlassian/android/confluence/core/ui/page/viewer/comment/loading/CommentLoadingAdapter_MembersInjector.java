/*
 * Sets CommentLoadingAdapter's commentStore from outside the class; the adapter reads that field
 * right after component.inject(this).
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.loading;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;

public final class CommentLoadingAdapter_MembersInjector {
  public static void injectCommentStore(CommentLoadingAdapter instance, CommentStore commentStore) {
    // Assigns the field directly, so commentStore must not become private.
    instance.commentStore = commentStore;
  }
}
