/*
 * Builds the DbClient by handing a RepositoryFactory to the module's provideDbClient. get()
 * resolves the repository factory and delegates to the null-checked static method.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.android.confluence.db.RepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideDbClientFactory implements Factory<DbClient> {
  private final ConfluenceModule module;

  /**
   * Resolved on each get(), so the RepositoryFactory binding's scope decides whether one instance
   * is shared.
   */
  private final Provider<RepositoryFactory> repositoryFactoryProvider;

  public ConfluenceModule_ProvideDbClientFactory(ConfluenceModule module,
      Provider<RepositoryFactory> repositoryFactoryProvider) {
    this.module = module;
    this.repositoryFactoryProvider = repositoryFactoryProvider;
  }

  @Override 
  public DbClient get() {  
    // Resolves the repository factory before the module is called.
    return provideDbClient(module, repositoryFactoryProvider.get());
  }

  public static ConfluenceModule_ProvideDbClientFactory create(ConfluenceModule module,
      Provider<RepositoryFactory> repositoryFactoryProvider) {
    return new ConfluenceModule_ProvideDbClientFactory(module, repositoryFactoryProvider);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideDbClient(RepositoryFactory)}. 
   */
  public static DbClient provideDbClient(ConfluenceModule instance, RepositoryFactory repositoryFactory) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDbClient(repositoryFactory));
  }
}
