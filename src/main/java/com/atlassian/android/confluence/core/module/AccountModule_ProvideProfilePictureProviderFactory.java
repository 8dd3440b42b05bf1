/*
 * Supplies a ProfilePictureProvider straight from AccountModule.provideProfilePictureProvider,
 * which takes no arguments, so the factory holds only the module and needs no Provider fields.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountModule_ProvideProfilePictureProviderFactory implements
    Factory<ProfilePictureProvider> {

  private final AccountModule module;

  public AccountModule_ProvideProfilePictureProviderFactory(AccountModule module) {
    this.module = module;
  }

  @Override
  public ProfilePictureProvider get() {
    return provideProfilePictureProvider(module);
  }

  public static AccountModule_ProvideProfilePictureProviderFactory create(AccountModule module) {
    return new AccountModule_ProvideProfilePictureProviderFactory(module);
  }

  /**
   * Any null returned by the module method becomes a NullPointerException through
   * checkNotNullFromProvides.
   */
  public static ProfilePictureProvider provideProfilePictureProvider(AccountModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideProfilePictureProvider());
  }
}
