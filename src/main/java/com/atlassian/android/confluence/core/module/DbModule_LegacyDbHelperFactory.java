/*
 * Lets Dagger obtain a LegacyDbHelper by asking DbModule.legacyDbHelper for one, passing it the
 * ConfluenceApp taken from the provider. get() and the static legacyDbHelper end in the same
 * module call, so a component can use either the factory object or the static method.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.db.util.LegacyDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_LegacyDbHelperFactory implements Factory<LegacyDbHelper> {
  private final DbModule module;

  private final Provider<ConfluenceApp> appContextProvider;

  public DbModule_LegacyDbHelperFactory(DbModule module, Provider<ConfluenceApp> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public LegacyDbHelper get() {
    return legacyDbHelper(module, appContextProvider.get());
  }

  public static DbModule_LegacyDbHelperFactory create(DbModule module,
      Provider<ConfluenceApp> appContextProvider) {
    return new DbModule_LegacyDbHelperFactory(module, appContextProvider);
  }

  public static LegacyDbHelper legacyDbHelper(DbModule instance, ConfluenceApp appContext) {
    // Throws if the module method returns null, so callers of get() never receive null.
    return Preconditions.checkNotNullFromProvides(instance.legacyDbHelper(appContext));
  }
}
