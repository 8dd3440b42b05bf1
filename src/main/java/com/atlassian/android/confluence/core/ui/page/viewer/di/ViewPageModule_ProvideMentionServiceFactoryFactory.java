/*
 * Supplies a MentionServiceFactory that ViewPageModule builds from the UserProvider. get()
 * resolves the UserProvider and passes it to the static provideMentionServiceFactory. Callers that
 * already hold a resolved UserProvider can call that static method directly.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.model.provider.user.UserProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.MentionServiceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewPageModule_ProvideMentionServiceFactoryFactory implements Factory<MentionServiceFactory> {
  private final ViewPageModule module;

  /**
   * This Provider wraps the UserProvider and is read once per get() call.
   */
  private final Provider<UserProvider> userProvider;

  public ViewPageModule_ProvideMentionServiceFactoryFactory(ViewPageModule module,
      Provider<UserProvider> userProvider) {
    this.module = module;
    this.userProvider = userProvider;
  }

  @Override
  public MentionServiceFactory get() {
    return provideMentionServiceFactory(module, userProvider.get());
  }

  public static ViewPageModule_ProvideMentionServiceFactoryFactory create(ViewPageModule module,
      Provider<UserProvider> userProvider) {
    return new ViewPageModule_ProvideMentionServiceFactoryFactory(module, userProvider);
  }

  public static MentionServiceFactory provideMentionServiceFactory(ViewPageModule instance,
      UserProvider userProvider) {
    // checkNotNullFromProvides turns a null result from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMentionServiceFactory(userProvider));
  }
}
