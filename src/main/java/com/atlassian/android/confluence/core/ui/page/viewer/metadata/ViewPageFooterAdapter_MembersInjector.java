/*
 * Static setters that assign each injected store straight into ViewPageFooterAdapter's
 * package-private fields. They can do this only because they share its package. The adapter reads
 * the stores right after injection, so all three must be set by then.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;

public final class ViewPageFooterAdapter_MembersInjector {
  public static void injectMetadataStore(ViewPageFooterAdapter instance,
      MetadataStore metadataStore) {
    instance.metadataStore = metadataStore;
  }

  public static void injectCommentStore(ViewPageFooterAdapter instance, CommentStore commentStore) {
    instance.commentStore = commentStore;
  }

  public static void injectLoadingStateStore(ViewPageFooterAdapter instance,
      LoadingStateStore loadingStateStore) {
    instance.loadingStateStore = loadingStateStore;
  }
}
