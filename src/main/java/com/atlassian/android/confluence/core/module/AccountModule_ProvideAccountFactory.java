/*
 * Supplies the Account by calling AccountModule.provideAccount. The module method takes no inputs,
 * and a null result is rejected with a NullPointerException.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.model.user.Account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountModule_ProvideAccountFactory implements Factory<Account> {
  private final AccountModule module;

  public AccountModule_ProvideAccountFactory(AccountModule module) {
    this.module = module;
  }

  @Override
  public Account get() {
    // No caching here, so every get calls the module method again.
    return provideAccount(module);
  }

  public static AccountModule_ProvideAccountFactory create(AccountModule module) {
    return new AccountModule_ProvideAccountFactory(module);
  }

  public static Account provideAccount(AccountModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccount());
  }
}
