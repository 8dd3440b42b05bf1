/*
 * Sets the contentProvider and commentProvider fields of a NotificationCommentHelper through
 * Dagger member injection. The constructor keeps one provider per field. injectMembers asks each
 * provider for an instance at call time and hands it to the matching static setter, content first
 * and comment second. The static setters write the fields directly and can be used on their own.
 */
package com.atlassian.android.confluence.core.notification;

import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NotificationCommentHelper_MembersInjector implements MembersInjector<NotificationCommentHelper> {
  private final Provider<ContentProvider> contentProviderProvider;
  private final Provider<CommentProvider> commentProviderProvider;

  public NotificationCommentHelper_MembersInjector(
      Provider<ContentProvider> contentProviderProvider, Provider<CommentProvider> commentProviderProvider) {
    this.contentProviderProvider = contentProviderProvider;
    this.commentProviderProvider = commentProviderProvider;
  }

  /**
   * Both fields are written on every call, so injecting the same instance again replaces both with
   * whatever the providers return at that time.
   */
  @Override
  public void injectMembers(NotificationCommentHelper instance) {
    NotificationCommentHelper_MembersInjector.injectContentProvider(instance, contentProviderProvider.get());
    NotificationCommentHelper_MembersInjector.injectCommentProvider(instance, commentProviderProvider.get());
  }

  public static void injectContentProvider(NotificationCommentHelper instance,
      ContentProvider contentProvider) {
    instance.contentProvider = contentProvider;
  }

  public static void injectCommentProvider(NotificationCommentHelper instance,
      CommentProvider commentProvider) {
    instance.commentProvider = commentProvider;
  }
}
