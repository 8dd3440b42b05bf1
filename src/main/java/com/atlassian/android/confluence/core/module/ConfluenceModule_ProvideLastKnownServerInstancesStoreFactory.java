/*
 * Provides the LastKnownServerInstancesStore by passing the AppDatabase to the module's
 * provideLastKnownServerInstancesStore. get() resolves the database and delegates to the static
 * method, which refuses a null store.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.db.room.AppDatabase;
import com.atlassian.server.auth.login.LastKnownServerInstancesStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideLastKnownServerInstancesStoreFactory implements Factory<LastKnownServerInstancesStore> {
  private final ConfluenceModule module;

  /**
   * Looked up when get() runs, not when the factory is built, so building the factory does not
   * open the database.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  public ConfluenceModule_ProvideLastKnownServerInstancesStoreFactory(ConfluenceModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override 
  public LastKnownServerInstancesStore get() {  
    // Resolves the database first. A failure there prevents the module call.
    return provideLastKnownServerInstancesStore(module, appDatabaseProvider.get());
  }

  public static ConfluenceModule_ProvideLastKnownServerInstancesStoreFactory create(ConfluenceModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new ConfluenceModule_ProvideLastKnownServerInstancesStoreFactory(module, appDatabaseProvider);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideLastKnownServerInstancesStore(AppDatabase)}. 
   */
  public static LastKnownServerInstancesStore provideLastKnownServerInstancesStore(
      ConfluenceModule instance, AppDatabase appDatabase) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideLastKnownServerInstancesStore(appDatabase));
  }
}
