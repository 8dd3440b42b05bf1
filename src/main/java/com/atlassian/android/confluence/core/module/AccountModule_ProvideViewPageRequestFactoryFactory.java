/*
 * Supplies a ViewPageRequestFactory by asking AccountModule to build one from a ContentProvider
 * and a SpaceProvider. get() pulls both dependencies from their providers and passes them through
 * the static provideViewPageRequestFactory, which rejects a null result from the module.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideViewPageRequestFactoryFactory implements Factory<ViewPageRequestFactory> {
  private final AccountModule module;

  private final Provider<ContentProvider> contentProvider;

  private final Provider<SpaceProvider> spaceProvider;

  public AccountModule_ProvideViewPageRequestFactoryFactory(AccountModule module,
      Provider<ContentProvider> contentProvider, Provider<SpaceProvider> spaceProvider) {
    this.module = module;
    this.contentProvider = contentProvider;
    this.spaceProvider = spaceProvider;
  }

  /**
   * Nothing is cached here. Each call resolves the content provider first, then the space
   * provider, and calls the module again.
   */
  @Override public ViewPageRequestFactory get() {
    return provideViewPageRequestFactory(module, contentProvider.get(), spaceProvider.get());
  }

  public static AccountModule_ProvideViewPageRequestFactoryFactory create(AccountModule module,
      Provider<ContentProvider> contentProvider, Provider<SpaceProvider> spaceProvider) {
    return new AccountModule_ProvideViewPageRequestFactoryFactory(module, contentProvider, spaceProvider);
  }

  /**
   * Callable without a factory instance. checkNotNullFromProvides throws a NullPointerException if
   * the module method returns null, so callers never receive null.
   */
  public static ViewPageRequestFactory provideViewPageRequestFactory(AccountModule module,
      ContentProvider contentProvider, SpaceProvider spaceProvider) {
    return Preconditions.checkNotNullFromProvides(module.provideViewPageRequestFactory(contentProvider, spaceProvider));
  }
}
