/*
 * Builds the CommentProvider from four inputs: the REST client, the database client, a
 * CommentConverter and the current Account. It passes them to
 * AccountModule.provideCommentProvider. The converter and the account come from their own
 * factories, so this factory sits downstream of both. A null result from the module is rejected
 * with a NullPointerException.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.model.provider.comment.CommentConverter;
import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideCommentProviderFactory implements Factory<CommentProvider> {
  private final AccountModule module;

  private final Provider<RestClient> restClientProvider;

  private final Provider<DbClient> dbClientProvider;

  /**
   * Gets its converter from the binding for CommentConverter, such as the converter factory in
   * this module.
   */
  private final Provider<CommentConverter> commentConverterProvider;

  /**
   * The Account binding ties each CommentProvider to the account this component was built for.
   */
  private final Provider<Account> accountProvider;

  public AccountModule_ProvideCommentProviderFactory(
      AccountModule module,
      Provider<RestClient> restClientProvider,
      Provider<DbClient> dbClientProvider,
      Provider<CommentConverter> commentConverterProvider,
      Provider<Account> accountProvider) {
    this.module = module;
    this.restClientProvider = restClientProvider;
    this.dbClientProvider = dbClientProvider;
    this.commentConverterProvider = commentConverterProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public CommentProvider get() {
    // All four providers are called in argument order on every get, so a new CommentProvider is
    // built each time unless the binding is scoped elsewhere.
    return provideCommentProvider(module, restClientProvider.get(), dbClientProvider.get(), commentConverterProvider.get(), accountProvider.get());
  }

  public static AccountModule_ProvideCommentProviderFactory create(
      AccountModule module,
      Provider<RestClient> restClientProvider,
      Provider<DbClient> dbClientProvider,
      Provider<CommentConverter> commentConverterProvider,
      Provider<Account> accountProvider) {
    return new AccountModule_ProvideCommentProviderFactory(module, restClientProvider, dbClientProvider, commentConverterProvider, accountProvider);
  }

  public static CommentProvider provideCommentProvider(AccountModule instance,
      RestClient restClient, DbClient dbClient, CommentConverter commentConverter,
      Account account) {
    // checkNotNullFromProvides makes sure the module never passes null on to the classes that
    // receive it.
    return Preconditions.checkNotNullFromProvides(instance.provideCommentProvider(restClient, dbClient, commentConverter, account));
  }
}
