/*
 * Builds the CommentConverter by passing a UserProvider from its provider to
 * AccountModule.provideCommentConverter. A new value is requested on every get, and a null result
 * is rejected with a NullPointerException.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.comment.CommentConverter;
import com.atlassian.android.confluence.core.model.provider.user.UserProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideCommentConverterFactory implements Factory<CommentConverter> {
  private final AccountModule module;

  private final Provider<UserProvider> userProvider;

  public AccountModule_ProvideCommentConverterFactory(
      AccountModule module, Provider<UserProvider> userProvider) {
    this.module = module;
    this.userProvider = userProvider;
  }

  @Override
  public CommentConverter get() {
    // The UserProvider is fetched again on each call. Whether it is shared depends on how that
    // provider is bound.
    return provideCommentConverter(module, userProvider.get());
  }

  public static AccountModule_ProvideCommentConverterFactory create(
      AccountModule module, Provider<UserProvider> userProvider) {
    return new AccountModule_ProvideCommentConverterFactory(module, userProvider);
  }

  public static CommentConverter provideCommentConverter(AccountModule instance,
      UserProvider userProvider) {
    // The static form lets other generated code call the module directly when it already has a
    // UserProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentConverter(userProvider));
  }
}
